/*
 * Reset callback taking no arguments, declared as an ArticleView.Listener.
 */
package com.galmefen.article_manager;

public interface OnResetListener extends ArticleView.Listener {
    void onReset();
}
