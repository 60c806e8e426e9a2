/*
 * Converts articles to Serializable form and restores an array of them, reporting overall success
 * and the restored articles through a callback.
 */
package com.galmefen.native_engine;

import com.galmefen.article_manager.Article;

import java.io.Serializable;

public interface ArticleSerializer {
    Serializable serialize(Article article);

    void restore(Serializable[] parcel, RestoreCallback callback, boolean flag);

    interface RestoreCallback {
        void onRestored(boolean success);
        void onArticlesRestored(Article[] articles);
    }
}
