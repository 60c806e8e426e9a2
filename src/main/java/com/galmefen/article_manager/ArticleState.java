package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.Price;

import app.async.CoverProvider;

/**
 * Plain mutable holder; every field is public and starts at its Java default.
 */
public final class ArticleState {
    public int count;
    public boolean enabled;
    public CoverProvider cover;
    public Dictionary.DictionaryId dictionary;
    public String headword;
    public Price price;
    public boolean visible;
}
