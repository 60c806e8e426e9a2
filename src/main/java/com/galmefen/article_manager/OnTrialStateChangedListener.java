package com.galmefen.article_manager;

/**
 * Told by the article controller when the trial state of the article view changes.
 */
public interface OnTrialStateChangedListener extends ArticleView.Listener {
    void onTrialStateChanged();
}
