/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onAction, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface ActionObserver extends ArticleScreen.ArticleObserver
{
    void onAction();
}
