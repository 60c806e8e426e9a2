package com.galmefen.article_manager;

/**
 * Told by the article controller when the share control state of the article view changes.
 */
public interface OnShareControlStateChangedListener extends ArticleView.Listener {
    void onShareControlStateChanged();
}
