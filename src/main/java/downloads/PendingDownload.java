package downloads;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;

/**
 * A download that waits for the user to choose the storage volume it goes to.
 */
public final class PendingDownload {
    public DictionaryEntry component;
    public Dictionary.DictionaryId dictionaryId;
}
