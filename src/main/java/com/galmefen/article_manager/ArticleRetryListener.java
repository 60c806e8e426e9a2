/*
 * Listener extension adding a single no-argument retry callback.
 */
package com.galmefen.article_manager;

public interface ArticleRetryListener extends ArticleView.Listener {
    void onRetry();
}
