package groups;

import com.galmefen.dictionary_manager.DictionaryFilter;

/**
 * A filter over the dictionaries by their purchases; registered with the dictionary manager, it
 * ranks the dictionaries it lists.
 */
public abstract class PurchaseGroup implements DictionaryFilter {
}
