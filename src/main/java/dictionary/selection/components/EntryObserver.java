package dictionary.selection.components;

import com.galmefen.dictionary_manager.Dictionary;

import dictionary.selection.SelectionObserverBase;

/**
 * Told which dictionary (null for all dictionaries) and then which direction became selected.
 */
public interface EntryObserver extends SelectionObserverBase.SelectionObserver {
    void onDictionarySelected(Dictionary.DictionaryId dictionaryId);

    void onDirectionSelected();
}
