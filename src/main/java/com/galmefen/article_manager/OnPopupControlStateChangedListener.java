package com.galmefen.article_manager;

/**
 * Told by the article controller when the popup control state of the article view changes.
 */
public interface OnPopupControlStateChangedListener extends ArticleView.Listener {
    void onPopupControlStateChanged();
}
