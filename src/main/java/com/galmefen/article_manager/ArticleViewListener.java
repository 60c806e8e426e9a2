/*
 * Listener extension adding one callback signalling the view is ready.
 */
package com.galmefen.article_manager;

public interface ArticleViewListener extends ArticleView.Listener {
    void onViewReady();
}
