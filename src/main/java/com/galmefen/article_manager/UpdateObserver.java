/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onUpdate, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface UpdateObserver extends ArticleScreen.ArticleObserver
{
    void onUpdate();
}
