package com.galmefen.article_manager;

/**
 * Told by the article controller when the article list of the article view changes.
 */
public interface OnArticleListChangedListener extends ArticleView.Listener {
    void onArticleListChanged();
}
