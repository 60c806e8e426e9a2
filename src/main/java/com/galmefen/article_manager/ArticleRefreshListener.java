/*
 * Listener extension adding a single no-argument refresh callback.
 */
package com.galmefen.article_manager;

public interface ArticleRefreshListener extends ArticleView.Listener {
    void onRefresh();
}
