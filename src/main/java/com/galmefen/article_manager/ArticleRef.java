/*
 * Wraps one ArticleId. Two refs are equal only when they hold the very same ArticleId instance,
 * and two refs holding null are equal.
 */
package com.galmefen.article_manager;

import java.util.Objects;

public final class ArticleRef {

  public final ArticleId article;

  public ArticleRef(ArticleId article) {
    this.article = article;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null
        || ArticleRef.class != o.getClass()
        || article != ((ArticleRef) o).article) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(article);
  }
}
