package com.galmefen.native_engine;

import java.io.Serializable;

/**
 * Stored form of an article: the dictionary id, the engine's article bytes and the word list.
 * getTitle gives the dictionary id, which is what the favourites migration keeps as an entry's
 * title.
 */
public final class PersistentArticle implements Serializable {
    private final String dictId;
    private final byte[] data;
    private final String[] wordList;

    public PersistentArticle(String dictId, byte[] data, String[] wordList) {
        this.dictId = dictId;
        this.data = data;
        this.wordList = wordList;
    }

    public String getTitle() {
        return dictId;
    }

    public byte[] getData() {
        return data;
    }

    public String[] getWordList() {
        return wordList;
    }
}
