package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.ArticleLocator;
import com.galmefen.dictionary_manager.Dictionary.ArticleRequest;
import com.galmefen.utils_slovoed.article.ArticleError;
import com.galmefen.utils_slovoed.collection.DataSource;

/**
 * Retrieves articles, their resources and their rendered HTML.
 */
public interface ArticleEngine {
    Article getArticleByPosition(ArticleRequest request, int index, int status, String query);

    Article getArticleByName(String name, ArticleRequest request, ArticleLocator locator);

    DataSource<DataSource<Article, ArticleError>, Void> getArticleTask(ArticleRequest request, ArticleLocator locator, String query);

    /**
     * The result arrives through the callback together with the loader to use for follow-up
     * lookups.
     */
    boolean buildHtml(Article fullArticle, Article shortArticle, HtmlBuilderParams htmlBuilderParams, ArticleCallback callback);

    boolean isAvailable(ArticleRequest request);

    byte[] getResourceBytes(ArticleRequest request, String name, int size, String bitmap);

    Object[] getArticleArray(String name, ArticleRequest request, ArticleLocator locator);

    /**
     * Receives the full article, its HTML and whether it contains sounds.
     */
    interface ArticleCallback {
        void onArticleReady(Article full, String html, boolean hasSounds, ArticleLoader articleLoader);
    }
}
