package com.galmefen.article_manager;

/**
 * Told by the article controller when the text scale of the article view changes.
 */
public interface OnTextScaleChangedListener extends ArticleView.Listener {
    void onTextScaleChanged();
}
