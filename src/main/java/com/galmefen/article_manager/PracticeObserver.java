/*
 * Declares an ArticleScreen.ArticleObserver callback whose single method, onPractice, takes no
 * arguments.
 */
package com.galmefen.article_manager;

interface PracticeObserver extends ArticleScreen.ArticleObserver
{
    void onPractice();
}
