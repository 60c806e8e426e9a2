package com.galmefen.engine.rx.scrollandfts;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ListType;

import java.util.Collection;

/**
 * Positions the word list of the direction at the first word that begins with the query.
 */
public final class ScrollSearchTask extends SearchTask {
    public ScrollSearchTask(Dictionary.DictionaryId dictionaryId, ListType listType, Dictionary.Direction direction,
                            String query, Collection<Dictionary.Direction> directions, boolean withRecognition) {
        super(dictionaryId, listType, direction, query, directions, withRecognition);
    }
}
