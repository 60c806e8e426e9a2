/*
 * Lets an article view notify its listener through onNavigateBack, with no arguments.
 */
package com.galmefen.article_manager;

public interface ArticleNavigationListener2 extends ArticleView.Listener {
    void onNavigateBack();
}
