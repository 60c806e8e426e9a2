/*
 * Exposes search results as an observable article collection keyed by direction, plus a membership
 * check by query string.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.Direction;
import app.observable.SearchCollectionView;

public interface ArticleStore {
    SearchCollectionView<Article, Direction> getEntries();
    boolean contains(String query);
}
