/*
 * Holds a set of storage volumes together with one dictionary entry.
 */
package storage;

import com.galmefen.dictionary_manager.DictionaryEntry;

public final class StorageState {
    /**
     * List of available volumes.
     */
    public StorageVolumeSet volumes;
    public DictionaryEntry info;
}
