/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onButton, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface ButtonObserver extends ArticleScreen.ArticleObserver
{
    void onButton();
}
