/*
 * Page-change callback with no arguments, grouped under ArticleView.Listener.
 */
package com.galmefen.article_manager;

public interface OnPageChangedListener extends ArticleView.Listener {
    void onPageChanged();
}
