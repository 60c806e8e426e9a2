/*
 * Holds one result-list entry as a type tag plus one payload: an article entry has a null text,
 * and a text entry has a null article. The protected copy constructor lets subclasses wrap an
 * existing item, so they carry the same three fields.
 */
package com.galmefen.article_manager;

import java.util.Objects;

/**
 * One entry of an article result list: an article, or a plain text such as a group title.
 */
public class ArticleItem {

  public static final int TYPE_ARTICLE = 0;
  public static final int TYPE_TEXT = 1;

  public final int type;
  public final String text;
  public final ArticleInfo article;

  public ArticleItem(ArticleInfo article) {
    this.type = TYPE_ARTICLE;
    this.text = null;
    this.article = article;
  }

  public ArticleItem(String text) {
    this.type = TYPE_TEXT;
    this.text = text;
    this.article = null;
  }

  protected ArticleItem(ArticleItem item) {
    this.type = item.type;
    this.text = item.text;
    this.article = item.article;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The classes must match exactly, so a subclass instance never equals a plain ArticleItem,
    // even when all three fields match.
    return o != null && getClass() == o.getClass()
        && type == ((ArticleItem) o).type
        && Objects.equals(text, ((ArticleItem) o).text)
        && Objects.equals(article, ((ArticleItem) o).article);
  }

  @Override
  public int hashCode() {
    return Objects.hash(Integer.valueOf(type), text, article);
  }
}
