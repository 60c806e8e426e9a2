/*
 * Declares the engine's search and article-list entry points. Searches and lists return observable
 * collections, or an Rx Observable of directory nodes. openArticleList returns a PendingTask whose
 * result is read later, and openArticleSearch returns an ArticleStore for querying its entries.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.Direction;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.utils_slovoed.directory.DirectoryNode;
import app.observable.SearchCollectionView;
import search.ArticleItemList;

import java.util.Collection;

import io.reactivex.Observable;

public interface EngineApi {
    void setSettings(DictionaryManager settings);

    SearchCollectionView<ArticleItemList, Direction> searchAsync(DictionaryId request, Direction locator, String query, Collection<Direction> dictionaries, SearchType searchType, SortMode sortMode);

    Observable<DirectoryNode<Article>> getArticlesObservable(DictionaryId request);

    PendingTask openArticleList(String direct, int size);

    SearchCollectionView<Article, Void> getArticlesTask(DictionaryId request);

    ArticleStore openArticleSearch(DictionaryId request, Direction wildcard, String fts, Collection<Direction> dictionaries, boolean replace);
}
