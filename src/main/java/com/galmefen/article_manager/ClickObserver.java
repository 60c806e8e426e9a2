/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onClick, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface ClickObserver extends ArticleScreen.ArticleObserver
{
    void onClick();
}
