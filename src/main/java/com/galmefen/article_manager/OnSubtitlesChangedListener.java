package com.galmefen.article_manager;

/**
 * Told by the article controller when the subtitles of the article view changes.
 */
public interface OnSubtitlesChangedListener extends ArticleView.Listener {
    void onSubtitlesChanged();
}
