/*
 * Retry callback with one no-argument method, under ArticleView.Listener.
 */
package com.galmefen.article_manager;

public interface OnRetryListener extends ArticleView.Listener {
    void onRetry();
}
