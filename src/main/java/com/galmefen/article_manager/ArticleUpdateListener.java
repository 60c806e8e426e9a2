/*
 * Extends the ArticleView listener contract with one callback for article updates.
 */
package com.galmefen.article_manager;

public interface ArticleUpdateListener extends ArticleView.Listener {
    void onArticleUpdated();
}
