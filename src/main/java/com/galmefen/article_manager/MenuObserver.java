/*
 * Declares a public ArticleScreen.ArticleObserver callback whose single method, onMenu, takes no
 * arguments.
 */
package com.galmefen.article_manager;

public interface MenuObserver extends ArticleScreen.ArticleObserver
{
    void onMenu();
}
