/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onValue, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface ValueObserver extends ArticleScreen.ArticleObserver
{
    void onValue();
}
