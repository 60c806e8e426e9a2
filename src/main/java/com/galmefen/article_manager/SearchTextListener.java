package com.galmefen.article_manager;

/**
 * Told the whole text of the search-in-article field after each edit and when search is pressed.
 */
public interface SearchTextListener {
    void onSearchTextChanged(String text);
}
