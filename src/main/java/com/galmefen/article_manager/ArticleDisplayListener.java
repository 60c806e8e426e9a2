/*
 * Extends the ArticleView listener contract with one callback for display updates.
 */
package com.galmefen.article_manager;

public interface ArticleDisplayListener extends ArticleView.Listener {
    void onDisplayUpdated();
}
