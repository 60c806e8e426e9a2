/*
 * Lets an article view ask its listener to redraw the action button.
 */
package com.galmefen.article_manager;

public interface ArticleActionListener extends ArticleView.Listener {
    void updateActionButton();
}
