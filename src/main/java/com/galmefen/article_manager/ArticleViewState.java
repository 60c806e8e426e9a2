package com.galmefen.article_manager;

import android.text.SpannableString;

/**
 * Defaults describe an idle, fully shown article at normal scale.
 */
public final class ArticleViewState {
    public boolean favorite = false;
    public boolean hasSound = false;
    public final ArticleHistory history = new ArticleHistory();
    public boolean loading = false;
    public String query = null;
    public boolean showIcon = false;
    public String title = null;
    public boolean offline = false;
    /**
     * Starts as an empty array rather than null, unlike languages and the title fields.
     */
    public String[] dictionaryNames = new String[0];
    public boolean showDialog = false;
    public String[] languages = null;
    public String footer = null;
    public boolean muted = false;
    public boolean isDark = false;
    public SpannableString titleSpan = null;
    public SpannableString footerSpan = null;
    public boolean showToolbar = true;
    public boolean showHeader = true;
    public boolean showFooter = true;
    /**
     * 1.0 means text is not scaled.
     */
    public float textScale = 1.0f;
    public float fontScale = 1.0f;
    public boolean playing = false;
    /**
     * Copied from the settings when they change.
     */
    public boolean showTitles;
    public boolean showSubtitles;
    public boolean isCompact;
    public boolean showSounds;
    public boolean showImages;
    public boolean showExamples;
    public boolean showAlternatives;
    public boolean showTranscriptions;
    public String[] dictionaryIds;
    /**
     * The shown article: its key, title and pronunciation, whether it is in the favourites and
     * has a sound, and the subtitles of its neighbours.
     */
    public String articleKey;
    public String articleTitle;
    public String pronunciation;
    public boolean inFavorites;
    public boolean articleShown;
    public boolean soundAvailable;
    public SpannableString previousSubtitle;
    public SpannableString nextSubtitle;
    /**
     * Whether the screen's own toolbar is shown (the controls then move off the action bar), the
     * colour of the page's highlights, and the last load error (null when the article loaded).
     */
    public boolean toolbarEnabled;
    public String highlightColor;
    public String error;
}
