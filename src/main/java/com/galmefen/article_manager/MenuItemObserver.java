/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onMenuItem, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface MenuItemObserver extends ArticleScreen.ArticleObserver
{
    void onMenuItem();
}
