/*
 * Declares a public ArticleScreen.ArticleObserver callback whose single method, onExit, takes no
 * arguments.
 */
package com.galmefen.article_manager;

public interface ExitObserver extends ArticleScreen.ArticleObserver
{
    void onExit();
}
