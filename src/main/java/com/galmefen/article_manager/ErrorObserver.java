/*
 * Declares a public ArticleScreen.ArticleObserver callback whose single method, onError, receives
 * an Exception.
 */
package com.galmefen.article_manager;

public interface ErrorObserver extends ArticleScreen.ArticleObserver
{
    void onError(Exception exception);
}
