/*
 * Declares an ArticleManager2.ArticleManagerListener callback whose single method, onManagerReady,
 * takes no arguments.
 */
package com.galmefen.article_manager;

public interface ManagerObserver extends ArticleManager2.ArticleManagerListener
{
    void onManagerReady();
}
