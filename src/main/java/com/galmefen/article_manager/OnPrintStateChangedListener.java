package com.galmefen.article_manager;

/**
 * Told by the article controller when the print state of the article view changes.
 */
public interface OnPrintStateChangedListener extends ArticleView.Listener {
    void onPrintStateChanged();
}
