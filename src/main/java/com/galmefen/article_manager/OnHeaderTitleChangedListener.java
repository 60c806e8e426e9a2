package com.galmefen.article_manager;

/**
 * Told by the article controller when the header title of the article view changes.
 */
public interface OnHeaderTitleChangedListener extends ArticleView.Listener {
    void onHeaderTitleChanged();
}
