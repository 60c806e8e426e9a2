/*
 * Declares the dictionary article engine. It looks up articles by position or name, fetches them
 * through nested data sources, and renders them to HTML with a callback that also hands back an
 * ArticleLoader for further lookups.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.Direction;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.utils_slovoed.article.ArticleError;
import com.galmefen.utils_slovoed.collection.DataSource;

public interface ArticleEngine {
    Article getArticleByPosition(DictionaryId request, int index, int status, String query);

    Article getArticleByName(String name, DictionaryId request, Direction locator);

    /**
     * The outer source yields inner sources of articles, and each inner source reports failures as
     * ArticleError.
     */
    DataSource<DataSource<Article, ArticleError>, Void> getArticleTask(DictionaryId request, Direction locator, String query);

    boolean buildHtml(Article fullArticle, Article shortArticle, HtmlBuilderParams htmlBuilderParams, ArticleCallback callback);

    boolean isAvailable(DictionaryId request);

    byte[] getResourceBytes(DictionaryId request, String name, int size, String bitmap);

    Object[] getArticleArray(String name, DictionaryId request, Direction locator);

    /**
     * Receives the full article, its HTML, whether it has sounds, and a loader for follow-up
     * article requests.
     */
    interface ArticleCallback {
        void onArticleReady(Article full, String html, boolean hasSounds, ArticleLoader articleLoader);
    }
}
