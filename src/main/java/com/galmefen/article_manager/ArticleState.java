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
    /**
     * The shown article's dictionary: its title, purchase state and place in the manager's list,
     * whether its word base is there and whether it has blocks to hide or switch.
     */
    public String dictionaryTitle;
    public Dictionary.State status;
    public int dictionaryIndex;
    public boolean wordBaseAvailable;
    public boolean hasHideOrSwitchBlocks;
}
