package com.galmefen.article_manager;

/**
 * Told by the article controller when the index of the article view changes.
 */
public interface OnIndexChangedListener extends ArticleView.Listener {
    void onIndexChanged();
}
