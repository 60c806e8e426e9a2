/*
 * History-change callback, one of the ArticleView.Listener marker's subtypes.
 */
package com.galmefen.article_manager;

public interface OnHistoryChangedListener extends ArticleView.Listener {
    void onHistoryChanged();
}
