package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Book;

/**
 * Article lookup, HTML rendering and query suggestions, each scoped by a book request and locator.
 */
public interface ArticleEngine2
{
  Article loadArticle(Book.ArticleRequest request, Book.ArticleLocator locator, String articleId);
  String buildHtml(Article article, HtmlBuilderParams htmlBuilderParams);
  String[] getSuggestions(Book.ArticleRequest request, Book.ArticleLocator locator, String query);
}
