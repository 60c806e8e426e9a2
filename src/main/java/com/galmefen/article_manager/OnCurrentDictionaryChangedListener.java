package com.galmefen.article_manager;

/**
 * Told by the article controller when the current dictionary of the article view changes.
 */
public interface OnCurrentDictionaryChangedListener extends ArticleView.Listener {
    void onCurrentDictionaryChanged();
}
