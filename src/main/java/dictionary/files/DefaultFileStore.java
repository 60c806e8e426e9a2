/*
 * Final file store with no behaviour of its own; the constructor passes everything to
 * LocalDictionaryFileStore, which prepares the directory and runs the first scan.
 */
package dictionary.files;

import storage.StorageException;
import holders.ControllerHolder;

import com.galmefen.dictionary_manager.DictionaryMarker;
import com.galmefen.settings_manager.SettingsManager;

import storage.StorageVolume;

public final class DefaultFileStore extends LocalDictionaryFileStore {

    public DefaultFileStore(StorageVolume storageVolume, DictionaryMarker dictionaryMarker, ControllerHolder fileController, SettingsManager settint) throws StorageException {
        super(storageVolume, dictionaryMarker, fileController, settint);
    }
}
