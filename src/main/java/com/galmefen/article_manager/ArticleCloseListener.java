/*
 * Lets an article view notify its listener through onClose, which takes no arguments.
 */
package com.galmefen.article_manager;

public interface ArticleCloseListener extends ArticleView.Listener {
    void onClose();
}
