package com.galmefen.article_manager;

/**
 * Told by the article controller when the license state of the article view changes.
 */
public interface OnLicenseStateChangedListener extends ArticleView.Listener {
    void onLicenseStateChanged();
}
