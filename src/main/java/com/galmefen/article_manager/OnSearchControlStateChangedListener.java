package com.galmefen.article_manager;

/**
 * Told by the article controller when the search control state of the article view changes.
 */
public interface OnSearchControlStateChangedListener extends ArticleView.Listener {
    void onSearchControlStateChanged();
}
