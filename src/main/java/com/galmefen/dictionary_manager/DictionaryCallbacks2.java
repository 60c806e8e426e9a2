package com.galmefen.dictionary_manager;

import com.galmefen.dictionary_manager.DictionaryEntry;

/**
 * Dictionary callbacks to handle the selection.
 */
public interface DictionaryCallbacks2 {

    /**
     * Called when a dictionary entry is picked, with the component it belongs to.
     */
    void onDictionarySelected(DictionaryEntry component, Dictionary dictionary);

    /**
     * Called when a component itself is picked, without a dictionary.
     */
    void onComponentSelected(DictionaryEntry component);

    /**
     * @return the dictionary items to show
     */
    DictionaryItem[] getDictionaries();
}
