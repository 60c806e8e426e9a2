/*
 * Declares a public ArticleScreen.ArticleObserver callback whose single method, onReady, takes no
 * arguments.
 */
package com.galmefen.article_manager;

public interface ReadyObserver extends ArticleScreen.ArticleObserver
{
    void onReady();
}
