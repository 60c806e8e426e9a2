/*
 * Extends the ArticleView listener contract with one callback for a shown popup.
 */
package com.galmefen.article_manager;

public interface BilingualPopupListener extends ArticleView.Listener {
    void onPopupShown();
}
