/*
 * Listener extension adding one callback for article navigation changes.
 */
package com.galmefen.article_manager;

public interface ArticleNavigationListener extends ArticleView.Listener {
    void onNavigationChanged();
}
