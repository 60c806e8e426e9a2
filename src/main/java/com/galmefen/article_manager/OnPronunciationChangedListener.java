package com.galmefen.article_manager;

/**
 * Told by the article controller when the pronunciation of the article view changes.
 */
public interface OnPronunciationChangedListener extends ArticleView.Listener {
    void onPronunciationChanged();
}
