/*
 * Declares article loading by expanding an existing article, by index range, by URL with flags, or
 * by searching indexes. An instance is handed to ArticleEngine callbacks.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;

public interface ArticleLoader {
    Article loadArticle(Article article, boolean expansionTagsDecompressed);

    Article findArticle(DictionaryId request, int from, int to, String query);

    Article findArticleByUrl(DictionaryId request, String url, int flags);

    int[] searchIndexes(int searchType, String data, String transcriptionSchemeName, String imageDpi, String imageSize);

    Article findArticleDirect(DictionaryId request, String url, int flags);
}
