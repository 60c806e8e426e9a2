/*
 * Extends the ArticleView listener contract with one callback for sound state changes.
 */
package com.galmefen.article_manager;

public interface ArticleSoundListener extends ArticleView.Listener {
    void onSoundStateChanged();
}
