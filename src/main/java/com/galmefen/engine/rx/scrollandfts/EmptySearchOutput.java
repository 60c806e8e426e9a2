package com.galmefen.engine.rx.scrollandfts;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * The output of a cancelled task or of a dictionary that can't be opened: no lists.
 */
public final class EmptySearchOutput extends SearchOutput {
    public EmptySearchOutput(Dictionary.DictionaryId dictionaryId, SearchTask task) {
        super(dictionaryId, task);
    }
}
