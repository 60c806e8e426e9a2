/*
 * Contract for deciding whether an action applies to one article, to an article together with its
 * view result, or to a position in an article list.
 */
package com.galmefen.actions;

import android.content.Context;

import com.galmefen.article_manager.Article;
import app.article.ArticleResult;

import java.util.List;

public interface ActionHandler {
    boolean canHandle(Article article, Context context);

    boolean canHandleWithView(Article article, ArticleResult articleResult, Context context);

    boolean canHandleList(List<Article> list, int i, Context context);
}
