/*
 * Holds one search request, passed to SearchProcessor.process and kept as SearchOutput.task.
 * SpecialSearchTask adds a search type and options, and any other subclass runs as a scroll
 * search.
 */
package com.galmefen.engine.rx.scrollandfts;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ListType;

import java.util.Collection;

/**
 * A search request of the scroll/FTS engine: which dictionary, list type and direction, and the
 * query.
 */
public abstract class SearchTask {
    public final Dictionary.DictionaryId dictionaryId;
    /**
     * Selects which of the dictionary's native lists the processor searches.
     */
    public final ListType listType;
    public final Dictionary.Direction direction;
    public final String query;
    /**
     * Lets the processor give each result list its own direction; if none matches, the single
     * direction is used.
     */
    public final Collection<Dictionary.Direction> directions;
    public final Boolean withRecognition;

    public SearchTask(Dictionary.DictionaryId dictionaryId, ListType listType, Dictionary.Direction direction,
                      String query, Collection<Dictionary.Direction> directions, Boolean withRecognition) {
        this.dictionaryId = dictionaryId;
        this.listType = listType;
        this.direction = direction;
        this.query = query;
        this.directions = directions;
        this.withRecognition = withRecognition;
    }
}
