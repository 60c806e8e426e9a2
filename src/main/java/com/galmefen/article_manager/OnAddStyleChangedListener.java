package com.galmefen.article_manager;

/**
 * Told by the article controller when the add style of the article view changes.
 */
public interface OnAddStyleChangedListener extends ArticleView.Listener {
    void onAddStyleChanged();
}
