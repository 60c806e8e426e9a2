/*
 * Holds a started article-list task whose observable result is read through getResult.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import app.observable.SearchCollectionView;

public interface PendingTask {
    SearchCollectionView<Article, Void> getResult();
}
