package com.galmefen.article_manager;

/**
 * Told when the dictionary link of the article header is clicked.
 */
public interface ArticleLinkListener extends ArticleView.Listener {
    void onLinkClicked();
}
