/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onText, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface TextObserver extends ArticleScreen.ArticleObserver
{
    void onText();
}
