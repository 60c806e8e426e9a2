package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.ArticleLocator;
import com.galmefen.utils_slovoed.collection.DataSource;

/**
 * Result of an article search, exposing its entries and a membership test by query.
 */
public interface ArticleStore {
    DataSource<Article, ArticleLocator> getEntries();
    boolean contains(String query);
}
