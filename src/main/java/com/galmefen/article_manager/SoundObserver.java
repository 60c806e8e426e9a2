/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onSound, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface SoundObserver extends ArticleScreen.ArticleObserver
{
    void onSound();
}
