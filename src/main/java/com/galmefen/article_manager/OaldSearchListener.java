/*
 * Extends the ArticleView listener contract with one callback for OALD results.
 */
package com.galmefen.article_manager;

public interface OaldSearchListener extends ArticleView.Listener {
    void onOaldResults();
}
