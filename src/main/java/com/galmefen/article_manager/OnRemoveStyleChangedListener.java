package com.galmefen.article_manager;

/**
 * Told by the article controller when the remove style of the article view changes.
 */
public interface OnRemoveStyleChangedListener extends ArticleView.Listener {
    void onRemoveStyleChanged();
}
