package com.galmefen.article_manager;

/**
 * Told by the article controller when the navigation state of the article view changes.
 */
public interface OnNavigationStateChangedListener extends ArticleView.Listener {
    void onNavigationStateChanged();
}
