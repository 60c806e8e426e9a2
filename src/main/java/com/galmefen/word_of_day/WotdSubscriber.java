package com.galmefen.word_of_day;

import android.content.Context;

import com.galmefen.article_manager.ArticleInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Opens the article found for the clicked word of the day, in the context captured at click time.
 * When the selected dictionary has no such word the lookup fails and nothing opens.
 */
public final class WotdSubscriber implements SingleObserver<ArticleInfo> {
    public final WotDController controller;
    public final Context context;

    public WotdSubscriber(WotDController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(ArticleInfo article) {
        controller.resourceManager.showArticle(article, context);
    }

    @Override
    public void onError(Throwable e) {
        // The word is not in the selected dictionary: there is no article to open.
    }
}
