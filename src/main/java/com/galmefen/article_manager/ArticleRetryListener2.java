/*
 * Lets an article view notify its listener through onRetry, with no arguments.
 */
package com.galmefen.article_manager;

public interface ArticleRetryListener2 extends ArticleView.Listener {
    void onRetry();
}
