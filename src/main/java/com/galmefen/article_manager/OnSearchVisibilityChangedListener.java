package com.galmefen.article_manager;

/**
 * Told by the article controller when the search visibility of the article view changes.
 */
public interface OnSearchVisibilityChangedListener extends ArticleView.Listener {
    void onSearchVisibilityChanged();
}
