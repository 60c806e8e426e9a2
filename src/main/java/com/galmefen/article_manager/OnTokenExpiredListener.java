/*
 * Article view listener with a single no-argument callback, onTokenExpired.
 */
package com.galmefen.article_manager;

public interface OnTokenExpiredListener extends ArticleView.Listener {
    void onTokenExpired();
}
