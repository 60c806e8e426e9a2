/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onActivity, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface ActivityObserver extends ArticleScreen.ArticleObserver
{
    void onActivity();
}
