/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onRefresh, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface RefreshObserver extends ArticleScreen.ArticleObserver
{
    void onRefresh();
}
