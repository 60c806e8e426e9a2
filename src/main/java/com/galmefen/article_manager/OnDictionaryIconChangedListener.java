package com.galmefen.article_manager;

/**
 * Told by the article controller when the dictionary icon of the article view changes.
 */
public interface OnDictionaryIconChangedListener extends ArticleView.Listener {
    void onDictionaryIconChanged();
}
