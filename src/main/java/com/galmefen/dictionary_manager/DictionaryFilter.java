/*
 * Contract for a resettable predicate on dictionary ids that narrows dictionary lists.
 */
package com.galmefen.dictionary_manager;

public interface DictionaryFilter
{
    boolean matches(Dictionary.DictionaryId dictionaryId);

    void reset();
}
