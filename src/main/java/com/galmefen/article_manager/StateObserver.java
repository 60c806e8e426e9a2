/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onStateChanged, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface StateObserver extends ArticleScreen.ArticleObserver
{
    void onStateChanged();
}
