package com.galmefen.article_manager;

/**
 * Told by the article controller when the search result of the article view changes.
 */
public interface OnSearchResultChangedListener extends ArticleView.Listener {
    void onSearchResultChanged();
}
