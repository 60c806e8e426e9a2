/*
 * Passes each article found for a quiz word to the presenter's article selector, together with the
 * context stored at construction, on whatever thread the stream delivers it.
 */
package com.galmefen.quiz;

import android.content.Context;

import com.galmefen.article_manager.ArticleInfo;

import io.reactivex.functions.Consumer;

/**
 * Shows the article found for a word of the quiz page.
 */
final class PlayWordMapper implements Consumer<ArticleInfo> {
    private final QuizPresenterImpl presenter;
    private final Context context;

    PlayWordMapper(QuizPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void accept(ArticleInfo article) {
        // articleSelector is read from the presenter on each call, so a selector replaced after
        // construction is the one used.
        presenter.articleSelector.showArticle(article, context);
    }
}
