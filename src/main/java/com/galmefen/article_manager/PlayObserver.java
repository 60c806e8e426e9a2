/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onPlay, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface PlayObserver extends ArticleScreen.ArticleObserver
{
    void onPlay();
}
