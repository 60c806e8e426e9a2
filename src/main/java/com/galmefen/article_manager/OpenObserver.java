/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onOpen, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface OpenObserver extends ArticleScreen.ArticleObserver
{
    void onOpen();
}
