/*
 * Keeps a directory of dictionary files in step with the known dictionary components. The
 * constructor makes sure the volume path is a directory and calls refresh. Refresh scans the
 * directory, deletes files whose id has no visible component or whose version differs, renames
 * size-mismatched files to a .tmp name and caches the readable survivors in fileNames. listFiles,
 * containsFile and getPath answer from that cache, so they reflect disk as of the last refresh.
 * Deletions are logged as DeletedSdc records in settings, and remove clears the records for the id
 * it deletes.
 */
package dictionary.files;

import holders.ControllerHolder;
import app.io.CreateDirectoryException;
import app.io.FileAccessException;
import app.io.FileDeleteException;
import settings.SettingsAccessException;
import settings.SettingReadException;
import settings.SettingWriteException;
import storage.StorageException;
import app.trial.DictionaryFileNames;
import app.util.AppUtils;

import com.galmefen.dictionary_manager.DictionaryMarker;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;
import com.galmefen.dictionary_manager_factory.CatalogDictionaryLoader;
import com.galmefen.dictionary_manager_factory.DictionaryComponentFactory;
import com.galmefen.settings_manager.SettingsManager;

import com.galmefen.dictionary_manager.DictionaryEntry;

import storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalDictionaryFileStore implements DictionaryFileStore {

    /**
     * Key shared by refresh, remove and loadDeletedSdcs for the stored DeletedSdc array.
     */
    private static final String DELETED_SDC_FILES_KEY = "com.galmefen.dictionary_manager.local_dictionary_library.LocalDictionaryLibrary.DELETED_SDC_FILES_KEY";
    public final StorageVolume dictionary;
    public final DictionaryMarker libraryFactory;
    public final ControllerHolder fileHelper;
    public final SettingsManager settings;
    public HashSet<String> fileNames = new HashSet<>();

    public LocalDictionaryFileStore(StorageVolume storageVolume, DictionaryMarker dictionaryMarker, ControllerHolder fileController, SettingsManager settint) throws StorageException {
        this.dictionary = storageVolume;
        this.libraryFactory = dictionaryMarker;
        this.fileHelper = fileController;
        this.settings = settint;


        // A path that exists as a regular file is deleted and replaced by a directory, an existing
        // directory is kept, and a missing path is created.
        String absoluteDirectory = storageVolume.path;
        if (new File(absoluteDirectory).exists()) {

            String  absoluteBaseDirectory = this.dictionary.path;
            if (new File(absoluteBaseDirectory).isFile()) {
                try {
                    AppUtils.deleteRecursively(new File(absoluteBaseDirectory));
                } catch (FileAccessException e) {
                    throw new StorageException(e);
                }
                createDirectory();
            }
        } else {
            createDirectory();
        }

        refresh();
    }

    public static DeletedSdc[] loadDeletedSdcs(SettingsManager settingsManager) {
        try {
            // Any read failure yields an empty array, the same as no recorded deletions.
            return settingsManager.getSetting(new DeletedSdc[0], DELETED_SDC_FILES_KEY);
        } catch (SettingReadException | SettingsAccessException e) {
            return new DeletedSdc[0];
        }
    }

    @Override
    public final Collection<String> listFiles() {
        // Wraps the set current at call time; refresh assigns a new set, so a view taken earlier
        // keeps the old names.
        return Collections.unmodifiableCollection(this.fileNames);
    }

    @Override
    public final void refresh() {
        Pattern versionPattern;
        Matcher sdcFileMatcher;

        HashSet<String> newFileNames = new HashSet<>();
        File base = new File(this.dictionary.path);

        String[] tmpFiles = base.list();
        // list returns null when the path is not a readable directory; the empty array then leaves
        // fileNames empty.
        if (tmpFiles == null) {
            tmpFiles = new String[0];
        }
        ArrayList<DeletedSdc> deletedSdcs = new ArrayList<>(tmpFiles.length);
        for (String fileName : tmpFiles) {

            // Group 1 is a four-character alphanumeric id and group 2 a dotted numeric version,
            // then the loader's sdcSuffix: AB12_1.2 plus the suffix gives id AB12 and version 1.2.
            // The cast requires libraryFactory to be a CatalogDictionaryLoader.
            sdcFileMatcher = Pattern.compile(("([a-zA-Z0-9]{4})_((\\d)+(\\.(\\d)+)*)" + ((CatalogDictionaryLoader) this.libraryFactory).sdcSuffix)).matcher(fileName);
            boolean sdcFile = sdcFileMatcher.matches();
            boolean sdcTmpFile = false;
            if (!sdcFile) {
                // The same pattern with .tmp appended; such files pass through the version check
                // but are never logged or size-checked.
                versionPattern = Pattern.compile(Pattern.compile(("([a-zA-Z0-9]{4})_((\\d)+(\\.(\\d)+)*)" + ((CatalogDictionaryLoader) this.libraryFactory).sdcSuffix)).pattern() + ".tmp");
                sdcFileMatcher = versionPattern.matcher(fileName);
                sdcTmpFile = sdcFileMatcher.matches();
            }
            if (sdcFile || sdcTmpFile) {

                String absoluteFilePath = new File(dictionary.path, fileName).getAbsolutePath();
                String dictionaryId = sdcFileMatcher.group(1);
                String dictionaryVersion = sdcFileMatcher.group(2);
                // first component with this id that is not ignored
                DictionaryEntry dictionaryComponent = null;
                // Iterates a copy of the shared list and takes the first non-hidden entry with
                // this id; a hidden match counts as absent.
                for (Object item : new ArrayList<>(DictionaryComponentFactory.interned)) {
                    DictionaryEntry component = (DictionaryEntry) item;
                    if (!component.hidden && component.id.equals(dictionaryId)) {
                        dictionaryComponent = component;
                        break;
                    }
                }
                //if no dictionaryComponent found or it's version differ from file version
                if (dictionaryComponent == null ||
                        (!dictionaryVersion.equals(dictionaryComponent.version))) {
                    // Versions compare as strings, so 1.0 and 1.00 differ. Only sdc files with a
                    // non-empty id and version are logged; a failed delete is printed and the scan
                    // goes on.
                    try {
                        AppUtils.deleteRecursively(new File(absoluteFilePath));
                        if (sdcFile) {
                            //log deleted sdc
                            if (dictionaryId != null && !dictionaryId.isEmpty() && dictionaryVersion != null && !dictionaryVersion.isEmpty()) {
                                deletedSdcs.add(new DeletedSdc(dictionaryId, dictionaryVersion, absoluteFilePath));
                            }
                        }
                    } catch (FileDeleteException e) {
                        e.printStackTrace();
                    }
                }
                if (sdcFile) {
                    File file = new File(absoluteFilePath);
                    if (dictionaryComponent != null) {
                        long length = file.length();
                        String ext = "";
                        // ext is the text after the last occurrence of character code 46 in the
                        // name, or empty when there is none; an ext of sdcl skips the size check.
                        int index = file.getName().lastIndexOf(46);
                        if (index >= 0) {
                            ext = file.getName().substring(index + 1);
                        }
                        // A length different from fileSize renames the file to its name plus .tmp;
                        // the directory listing was taken earlier, so the new name is first seen
                        // by the next refresh.
                        if (!ext.equals("sdcl") && (dictionaryComponent.fileSize != length)) {
                            renameFile(fileName, fileName + ".tmp");
                        }
                    }
                }

                // Checks the original path, so deleted or renamed files drop out of the cache.
                if (new File(absoluteFilePath).isFile() && new File(absoluteFilePath).canRead()) {
                    newFileNames.add(fileName);
                }
            }
        }

        this.fileNames =  newFileNames;

        // Merges this scan's deletions into the stored ones; settings are rewritten only when
        // addAll reports a change, and write failures are ignored.
        HashSet hashSet = new HashSet(Arrays.asList(loadDeletedSdcs(settings)));
        if (hashSet.addAll(deletedSdcs)) {
            try {
                this.settings.setSetting(DELETED_SDC_FILES_KEY, hashSet.toArray(new DeletedSdc[0]), true);
            } catch (SettingsAccessException | SettingWriteException unused) {
            }
        }
    }

    @Override
    public final boolean containsFile(String fileName) {
        return this.fileNames.contains(fileName);
    }

    @Override
    public final boolean renameFile(String fromName, String toName) {
        // Both names resolve inside the store directory; fileNames is not updated, and false means
        // the source is missing or renameTo failed.
        String absoluteTemp = new File(dictionary.path, fromName).getAbsolutePath();
        String absoluteFilePath = new File(dictionary.path, toName).getAbsolutePath();

        File file = new File(absoluteTemp);
        if (file.exists()) {
            return file.renameTo(new File(absoluteFilePath));
        }
        return false;
    }

    @Override
    public final String getDirectory() {
        return dictionary.path;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison keeps a DefaultFileStore from equalling a plain
        // LocalDictionaryFileStore; as in hashCode, only the volume and libraryFactory count.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LocalDictionaryFileStore localDictionaryLibrary = (LocalDictionaryFileStore) obj;
        if (!dictionary.equals(localDictionaryLibrary.dictionary) || !Objects.equals(this.libraryFactory, localDictionaryLibrary.libraryFactory)) {
            return false;
        }
        return true;
    }

    @Override
    public final StorageVolume getDictionary() {
        return this.dictionary;
    }

    public final void createDirectory() throws StorageException {
        try {
            String absoluteFilePath = this.dictionary.path;
            // mkdirs also returns false when the directory already exists, so callers use this
            // only for an absent or just-deleted path.
            if (!new File(absoluteFilePath).mkdirs()) {
                throw new CreateDirectoryException(absoluteFilePath);
            }
        } catch (FileAccessException e) {
            throw new StorageException(e);
        }
    }

    @Override
    public final String getPath(String fileName) {
        if (this.fileNames.contains(fileName)) {
            return new File(dictionary.path, fileName).getAbsolutePath();
        }
        return null;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.dictionary, this.libraryFactory);
    }

    @Override
    public final boolean remove(String fileName) throws FileDeleteException {
        Matcher matcher;
        String path = getPath(fileName);
        if (path != null) {
            // A FileDeleteException here propagates before settings or the cache change.
            AppUtils.deleteRecursively(new File(path));

            // After deletion, every DeletedSdc with the same id is dropped; walking from the end
            // keeps remove(i) from skipping shifted elements, and settings are written only if a
            // record was removed.
            matcher = DictionaryFileNames.FILE_NAME_PATTERN.matcher(fileName);
            if (matcher.matches()) {
                String id = matcher.group(1);
                if (id != null && !id.isEmpty()) {
                    ArrayList deletedSdcs = new ArrayList<>(Arrays.asList(loadDeletedSdcs(settings)));
                    boolean removed = false;
                    for (int i = deletedSdcs.size() - 1; i >= 0; i--) {
                        if (id.equals(((DeletedSdc) deletedSdcs.get(i)).id)) {
                            deletedSdcs.remove(i);
                            removed = true;
                        }
                    }
                    if (removed) {
                        try {
                            this.settings.setSetting(DELETED_SDC_FILES_KEY, deletedSdcs.toArray(new DeletedSdc[0]), true);
                        } catch (SettingsAccessException | SettingWriteException unused) {
                        }
                    }
                }
            }
            // Rescan so fileNames drops the deleted name; a name not in the cache makes remove
            // return false without touching disk.
            refresh();
            return true;
        }
        return false;
    }
}
