/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onPrepare, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface PrepareObserver extends ArticleScreen.ArticleObserver
{
    void onPrepare();
}
