package com.galmefen.article_manager;

/**
 * Told by the article controller when the dictionary state of the article view changes.
 */
public interface OnDictionaryStateChangedListener extends ArticleView.Listener {
    void onDictionaryStateChanged();
}
