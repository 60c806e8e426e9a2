package com.galmefen.article_manager;

/**
 * Told to show the controller's current search result text.
 */
public interface ArticleCallback extends ArticleView.Listener {
    void updateResultText();
}
