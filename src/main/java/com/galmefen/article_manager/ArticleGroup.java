/*
 * Models a group row in an article list: an ArticleItem that carries a list of child items and a
 * selected flag. Two groups are equal when their inherited type, text and article fields match,
 * along with their child items and their selected flag.
 */
package com.galmefen.article_manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ArticleGroup extends ArticleItem {

  public final List<ArticleItem> items;
  public final boolean selected;

  public ArticleGroup(ArticleInfo title, ArrayList<ArticleItem> items) {
    super(title);
    this.items = items;
    this.selected = true;
  }

  public ArticleGroup(String title, ArrayList<ArticleItem> items) {
    super(title);
    this.items = items;
    this.selected = true;
  }

  /**
   * Copies the header's inherited fields and reuses its items list by reference. A group with a
   * different selection therefore shares the same children as the header it was built from.
   */
  public ArticleGroup(ArticleGroup header, boolean selected) {
    super(header);
    this.items = header.items;
    this.selected = selected;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null
        || ArticleGroup.class != o.getClass()
        || type != ((ArticleGroup) o).type
        || !Objects.equals(text, ((ArticleGroup) o).text)
        || !Objects.equals(article, ((ArticleGroup) o).article)
        || selected != ((ArticleGroup) o).selected
        || !items.equals(((ArticleGroup) o).items)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(super.hashCode(), items, Boolean.valueOf(selected));
  }
}
