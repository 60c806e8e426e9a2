/*
 * Declares a public ArticleScreen.ArticleObserver callback whose single method, onVisibility,
 * takes no arguments.
 */
package com.galmefen.article_manager;

public interface VisibilityObserver extends ArticleScreen.ArticleObserver
{
    void onVisibility();
}
