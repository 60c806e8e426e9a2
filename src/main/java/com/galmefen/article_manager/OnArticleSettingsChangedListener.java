package com.galmefen.article_manager;

/**
 * Told by the article controller when the article settings of the article view changes.
 */
public interface OnArticleSettingsChangedListener extends ArticleView.Listener {
    void onArticleSettingsChanged();
}
