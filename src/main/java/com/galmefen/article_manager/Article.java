package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * An article as the older engine interface hands it out: the dictionary it comes from, its
 * title (and the title in the user's language, if any), the language label, the path shown after
 * the headword (such as the part of speech) and the article's raw data.
 */
public class Article {
    private final Dictionary.DictionaryId dictionary;
    private final String title;
    private final String localTitle;
    private final String language;
    private final String path;
    private final byte[] data;

    public Article(Dictionary.DictionaryId dictionary, String title, String localTitle, String language, String path,
                   byte[] data) {
        this.dictionary = dictionary;
        this.title = title;
        this.localTitle = localTitle;
        this.language = language;
        this.path = path;
        this.data = data;
    }

    public Dictionary.DictionaryId getDictionary() {
        return dictionary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title in the user's language, or null if the article has none.
     */
    public String getLocalTitle() {
        return localTitle;
    }

    /**
     * The title to show: the local title where there is one, else the title.
     */
    public String getDisplayTitle() {
        return localTitle != null ? localTitle : title;
    }

    public String getLanguage() {
        return language;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
