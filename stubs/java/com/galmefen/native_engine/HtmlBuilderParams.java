package com.galmefen.native_engine;

/**
 * Stand-in for the native engine's article HTML options (the engine itself can't be had here).
 * NativeDictionary.translate reads them when it renders an article.
 */
public final class HtmlBuilderParams {
    public final Options options;
    public final String css;

    public HtmlBuilderParams(Options options, String css) {
        this.options = options;
        this.css = css;
    }

    /** What the article controllers fill in; ArticleTask and FindTask hold it as Options. */
    public static class Builder extends Options {
    }

    public static class Options {
        public float textSize = 1.0f;
        public boolean showHeadword = true;
        public boolean showPronunciation = true;
        public boolean showImages = true;
        public boolean showSounds = true;
        public boolean showAlternatives = true;
        public boolean searchEnabled;
        public float padding;
        public String initScript;
        public String script;
        /** The dictionaries the article may link to. */
        public String[] dictionaryIds;
    }
}
