package com.galmefen.article_manager;

/**
 * Registered with the controller while a token-syncing article screen is resumed. An expired
 * token raises the shared flag and runs the screen's runnable, which handles it.
 */
public final class ContentListener implements OnTokenExpiredListener {
    public final BaseArticleActivity activity;

    public ContentListener(BaseArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTokenExpired() {
        app.auth.SnackbarState.tokenExpired = true;
        activity.resumeRunnable.run();
    }
}
