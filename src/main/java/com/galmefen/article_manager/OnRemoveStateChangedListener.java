package com.galmefen.article_manager;

/**
 * Told by the article controller when the remove state of the article view changes.
 */
public interface OnRemoveStateChangedListener extends ArticleView.Listener {
    void onRemoveStateChanged();
}
