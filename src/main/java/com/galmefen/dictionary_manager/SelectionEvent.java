package com.galmefen.dictionary_manager;

/**
 * A selected dictionary and direction, as the Open Dictionary API's translation screen reads it;
 * DictionaryAndDirection, the dictionary manager's selection, is one.
 */
public interface SelectionEvent {
    Dictionary.DictionaryId getDictionaryId();

    Dictionary.Direction getDirectionId();
}
