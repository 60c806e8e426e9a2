package com.galmefen.article_manager;

/**
 * Told to redraw the article content from the controller's state.
 */
public interface ArticleLoadListener extends ArticleView.Listener {
    void refreshContent();
}
