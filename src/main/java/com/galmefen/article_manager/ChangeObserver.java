/*
 * Declares a public ArticleScreen.ArticleObserver callback whose single method, onChange, takes no
 * arguments.
 */
package com.galmefen.article_manager;

public interface ChangeObserver extends ArticleScreen.ArticleObserver
{
    void onChange();
}
