package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.ArticleLocator;
import com.galmefen.dictionary_manager.Dictionary.ArticleRequest;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.utils_slovoed.collections.ArticleGroup;
import com.galmefen.utils_slovoed.collection.DataSource;

import java.util.Collection;

import io.reactivex.Observable;

/**
 * Entry point for searches and article lists on the native engine.
 */
public interface EngineApi {
    void setSettings(DictionaryManager settings);

    /**
     * The outer source yields one inner source of articles per search batch, keyed by article
     * locator.
     */
    DataSource<DataSource<Article, BatchSearch>, ArticleLocator> searchAsync(ArticleRequest request, ArticleLocator locator, String query, Collection<ArticleLocator> dictionaries, SearchType searchType, SortMode sortMode);

    Observable<ArticleGroup<Article>> getArticlesObservable(ArticleRequest request);

    PendingTask openArticleList(String direct, int size);

    DataSource<Article, Void> getArticlesTask(ArticleRequest request);

    ArticleStore openArticleSearch(ArticleRequest request, ArticleLocator wildcard, String fts, Collection<ArticleLocator> dictionaries, boolean replace);
}
