package com.galmefen.article_manager;

/**
 * Told by the article controller when the share style of the article view changes.
 */
public interface OnShareStyleChangedListener extends ArticleView.Listener {
    void onShareStyleChanged();
}
