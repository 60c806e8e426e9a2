package com.galmefen.article_manager;

/**
 * Told by the article controller when the dictionary title of the article view changes.
 */
public interface OnDictionaryTitleChangedListener extends ArticleView.Listener {
    void onDictionaryTitleChanged();
}
