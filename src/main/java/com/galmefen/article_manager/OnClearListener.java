/*
 * One-method clear callback, typed as an ArticleView.Listener marker.
 */
package com.galmefen.article_manager;

public interface OnClearListener extends ArticleView.Listener {
    void onClear();
}
