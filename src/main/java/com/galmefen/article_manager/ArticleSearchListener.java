package com.galmefen.article_manager;

/**
 * Told the text of the article search field each time it changes.
 */
public interface ArticleSearchListener {
    void onSearch(String text);
}
