/*
 * Controller listener told the id of the dictionary that has become current.
 */
package app.search.ui;

import com.galmefen.dictionary_manager.Dictionary;

public interface DictionaryChangeListener extends SearchController.Listener {
    void onDictionaryChanged(Dictionary.DictionaryId dictionaryId);
}
