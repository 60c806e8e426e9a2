/*
 * Contract for a store of dictionary files in one StorageVolume directory;
 * LocalDictionaryFileStore answers the lookups from the names its last refresh found.
 */
package dictionary.files;

import app.io.FileDeleteException;

import storage.StorageVolume;

import java.util.Collection;

public interface DictionaryFileStore {

    Collection<String> listFiles();

    void refresh();

    boolean containsFile(String fileName);

    boolean renameFile(String fromName, String toName);

    String getDirectory();

    StorageVolume getDictionary();

    String getPath(String fileName);

    boolean remove(String fileName) throws FileDeleteException;
}
