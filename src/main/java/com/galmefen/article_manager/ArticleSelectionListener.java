/*
 * Lets an article view notify its listener through onSelect, with no arguments.
 */
package com.galmefen.article_manager;

public interface ArticleSelectionListener extends ArticleView.Listener {
    void onSelect();
}
