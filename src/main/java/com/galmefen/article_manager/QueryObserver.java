/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onQuery, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface QueryObserver extends ArticleScreen.ArticleObserver
{
    void onQuery();
}
