/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onNavigate, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface NavigationObserver extends ArticleScreen.ArticleObserver
{
    void onNavigate();
}
