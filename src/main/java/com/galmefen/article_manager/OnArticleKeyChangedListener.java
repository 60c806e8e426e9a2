package com.galmefen.article_manager;

/**
 * Told by the article controller when the article key of the article view changes.
 */
public interface OnArticleKeyChangedListener extends ArticleView.Listener {
    void onArticleKeyChanged();
}
