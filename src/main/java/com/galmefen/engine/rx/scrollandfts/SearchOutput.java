package com.galmefen.engine.rx.scrollandfts;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * What a search task found: the opened dictionary, the lists that hold the rows (with the
 * direction of each) and, for a scroll search, the row that begins with the query.
 */
public class SearchOutput {
    public final Dictionary.DictionaryId dictionaryId;
    public final SearchTask task;
    public NativeDictionary nativeDictionary;
    public final List<Integer> listIds = new ArrayList<>();
    public final List<Dictionary.Direction> directions = new ArrayList<>();
    /**
     * -1 when no row begins with the query.
     */
    public int position = -1;

    public SearchOutput(Dictionary.DictionaryId dictionaryId, SearchTask task) {
        this.dictionaryId = dictionaryId;
        this.task = task;
    }
}
