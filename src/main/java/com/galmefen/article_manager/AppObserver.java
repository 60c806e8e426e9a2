/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onApp, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface AppObserver extends ArticleScreen.ArticleObserver
{
    void onApp();
}
