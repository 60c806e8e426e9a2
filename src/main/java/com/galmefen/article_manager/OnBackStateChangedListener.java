package com.galmefen.article_manager;

/**
 * Told by the article controller when the back state of the article view changes.
 */
public interface OnBackStateChangedListener extends ArticleView.Listener {
    void onBackStateChanged();
}
