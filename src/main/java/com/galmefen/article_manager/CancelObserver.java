/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onCancel, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface CancelObserver extends ArticleScreen.ArticleObserver
{
    void onCancel();
}
