/*
 * Listener contract that adds a no-argument content-changed callback.
 */
package com.galmefen.news_manager;

public interface NewsContentListener extends NewsIntentKeys.NewsListener {
    void onContentChanged();
}
