package dictionary.cache;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * Holds the dictionary whose lists are loaded; null if it was not found.
 */
public final class DictionaryHolder {
    public final Dictionary dictionary;

    /**
     * Accepts null; the mapper then produces empty article lists.
     */
    public DictionaryHolder(Dictionary dict) {
        dictionary = dict;
    }
}
