/*
 * Lets an article view notify its listener through onBack, which takes no arguments.
 */
package com.galmefen.article_manager;

public interface ArticleBackListener extends ArticleView.Listener {
    void onBack();
}
