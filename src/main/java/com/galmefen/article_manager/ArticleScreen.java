package com.galmefen.article_manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The article view as its host activity sees it: the search result text, the input focus and the
 * host's pause and resume.
 */
public interface ArticleScreen {

    void setResultText(String text);

    void requestInputFocus();

    void onHostPaused(Activity host);

    void onHostResumed(Activity host);

    /**
     * Common type of the article observers; each one adds its own callback.
     */
    interface ArticleObserver {
    }

    /**
     * The screen's controller and its activity, held weakly because the activity may already be
     * gone.
     */
    final class HostHolder {
        public final ArticleView controller;
        public final WeakReference<Activity> activityRef;

        public HostHolder(ArticleView controller, Activity activity) {
            this.controller = controller;
            this.activityRef = new WeakReference<>(activity);
        }
    }
}
