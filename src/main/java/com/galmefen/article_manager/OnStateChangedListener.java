/*
 * State-change callback, another no-argument ArticleView.Listener subtype.
 */
package com.galmefen.article_manager;

public interface OnStateChangedListener extends ArticleView.Listener {
    void onStateChanged();
}
