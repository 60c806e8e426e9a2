package com.galmefen.article_manager;

/**
 * Told by the article controller when the api control state of the article view changes.
 */
public interface OnApiControlStateChangedListener extends ArticleView.Listener {
    void onApiControlStateChanged();
}
