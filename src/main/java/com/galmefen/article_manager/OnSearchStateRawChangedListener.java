package com.galmefen.article_manager;

/**
 * Told by the article controller when the search state raw of the article view changes.
 */
public interface OnSearchStateRawChangedListener extends ArticleView.Listener {
    void onSearchStateRawChanged();
}
