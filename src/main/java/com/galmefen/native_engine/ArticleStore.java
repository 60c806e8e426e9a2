package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.Direction;
import com.galmefen.utils_slovoed.collection.DataSource;

/**
 * Result of an article search, exposing its entries and a membership test by query.
 */
public interface ArticleStore {
    DataSource<Article, Direction> getEntries();
    boolean contains(String query);
}
