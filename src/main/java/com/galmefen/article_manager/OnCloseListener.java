/*
 * Close callback; extending ArticleView.Listener gives it that marker type.
 */
package com.galmefen.article_manager;

public interface OnCloseListener extends ArticleView.Listener {
    void onClose();
}
