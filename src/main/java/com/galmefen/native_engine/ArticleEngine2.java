/*
 * Declares the engine's contract: load an article by dictionary, direction and article id, render
 * it as HTML, and list suggestion strings for a query.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary;

public interface ArticleEngine2
{
  Article loadArticle(Dictionary.DictionaryId request, Dictionary.Direction locator, String articleId);
  String buildHtml(Article article, HtmlBuilderParams htmlBuilderParams);
  String[] getSuggestions(Dictionary.DictionaryId request, Dictionary.Direction locator, String query);
}
