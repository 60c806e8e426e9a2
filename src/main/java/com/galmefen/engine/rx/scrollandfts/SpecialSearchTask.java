/*
 * Marks a search as special, so the processor runs a full-text search on each list and
 * ResultContainer builds one SearchArticleList per result list.
 */
package com.galmefen.engine.rx.scrollandfts;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.native_engine.SearchType;

import java.util.Collection;

import search.SearchOptions;

/**
 * A full-text, did-you-mean, wildcard, collocation or fuzzy search, one result list per
 * direction.
 */
public final class SpecialSearchTask extends SearchTask {
    /**
     * Its ordinal is passed to the engine as the search mode, so the order of the SearchType
     * constants matters.
     */
    public final SearchType searchType;
    /**
     * Passed to the engine's full-text search for each list.
     */
    public final SearchOptions searchOptions;

    public SpecialSearchTask(Dictionary.DictionaryId dictionaryId, ListType listType, Dictionary.Direction direction,
                             String query, Collection<Dictionary.Direction> directions, SearchType searchType,
                             SearchOptions searchOptions, Boolean withRecognition) {
        super(dictionaryId, listType, direction, query, directions, withRecognition);
        this.searchType = searchType;
        this.searchOptions = searchOptions;
    }
}
