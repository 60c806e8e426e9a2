package com.galmefen.article_manager;

/**
 * Told by the article controller when the search state of the article view changes.
 */
public interface OnSearchStateChangedListener extends ArticleView.Listener {
    void onSearchStateChanged();
}
