package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;
import com.galmefen.utils_slovoed.collection.DataSource;

/**
 * Handle to an article list whose result is read later.
 */
public interface PendingTask {
    DataSource<Article, Void> getResult();
}
