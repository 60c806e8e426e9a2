/*
 * Holds one page of article items and whether more can be loaded, compared by value. EMPTY is the
 * shared starting state, with no items and nothing more to load.
 */
package com.galmefen.article_manager;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ArticleListState {

  public static final ArticleListState EMPTY;
  public final List<ArticleItem> items;
  public final boolean hasMore;

  public ArticleListState(List<ArticleItem> list, boolean hasMore) {
    this.items = list;
    this.hasMore = hasMore;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null
        || ArticleListState.class != o.getClass()
        || hasMore != ((ArticleListState) o).hasMore
        || !items.equals(((ArticleListState) o).items)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(items, Boolean.valueOf(hasMore));
  }

  static {
    // Collections.emptyList() is unmodifiable, so EMPTY's list cannot be added to.
    EMPTY = new ArticleListState(Collections.emptyList(), false);
  }
}
