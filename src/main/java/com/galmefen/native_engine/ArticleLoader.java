package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.ArticleRequest;

/**
 * Loads and looks up article content for an already located article.
 */
public interface ArticleLoader {
    Article loadArticle(Article article, boolean expansionTagsDecompressed);

    Article findArticle(ArticleRequest request, int from, int to, String query);

    Article findArticleByUrl(ArticleRequest request, String url, int flags);

    int[] searchIndexes(int searchType, String data, String transcriptionSchemeName, String imageDpi, String imageSize);

    Article findArticleDirect(ArticleRequest request, String url, int flags);
}
