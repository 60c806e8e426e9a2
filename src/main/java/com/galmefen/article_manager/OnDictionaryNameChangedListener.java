package com.galmefen.article_manager;

/**
 * Told by the article controller when the dictionary name of the article view changes.
 */
public interface OnDictionaryNameChangedListener extends ArticleView.Listener {
    void onDictionaryNameChanged();
}
