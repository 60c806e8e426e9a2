/*
 * Finds dictionary component files either in downloaded file stores or among the app's bundled
 * assets. Store file names are built from the entry's base name, optional variant, a demo marker
 * and the loader's suffix. The store list is taken from the provider on every lookup.
 * openDictionaryFile checks the stores first through hasDictionaryFile, then the assets through
 * isInAssets, and returns a file location, an asset location or null. Asset folder listings are
 * kept in a static cache that all instances share.
 */
package app.async;

import android.content.Context;

import holders.ControllerHolder;

import com.galmefen.dictionary_manager.DictionaryEntry;

import app.resource.AssetLocation;
import app.resource.DictionaryLocation;
import app.resource.FileLocation;

import app.ipc.RxAdapter;

import javax.inject.Provider;

import com.galmefen.dictionary_manager.DictionaryMarker;
import com.galmefen.dictionary_manager.StringArrayCache;
import com.galmefen.dictionary_manager_factory.CatalogDictionaryLoader;

import dictionary.files.DictionaryFileStore;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import storage.StorageVolume;
import storage.StorageVolumeSet;

public final class DictionaryFileLocator {

    /**
     * Holds the CatalogDictionaryLoader given to the constructor, cast back to it whenever its
     * sdcSuffix is read.
     */
    public final DictionaryMarker settings;
    public final Context context;
    /**
     * Queried anew by each lookup, so changes to the store list are picked up without building a
     * new locator.
     */
    public final Provider<List<DictionaryFileStore>> sourceProvider;
    public final ControllerHolder storage;

    public DictionaryFileLocator(Provider<List<DictionaryFileStore>> provider, Context context, CatalogDictionaryLoader catalogDictionaryLoader, ControllerHolder controllerHolder) {
        this.sourceProvider = provider;
        this.context = context;
        this.settings = catalogDictionaryLoader;
        this.storage = controllerHolder;
    }

    /**
     * buildFileName under the name the dictionary manager gives it.
     */
    public final String getFileName(DictionaryEntry item) {
        return buildFileName(item);
    }

    /**
     * Joins, in order, the base name, the variant attached to "_" by RxAdapter.concat, "_demo" for
     * demo entries, and the loader's suffix. A null variant is passed on as the empty string.
     */
    public final String buildFileName(DictionaryEntry item) {
        String str = item.demo ? "_demo" : "";
        String str2 = item.variant;
        if (str2 == null) {
            str2 = "";
        }
        return item.baseName + RxAdapter.concat("_", str2) + str + ((CatalogDictionaryLoader) this.settings).sdcSuffix;
    }

    /**
     * Returns the first store, in provider order, whose dictionary volume is among the set's
     * volumes, or null when no store matches.
     */
    public final DictionaryFileStore findSourceFor(StorageVolumeSet storageVolumeSet) {
        for (DictionaryFileStore dictionaryFileStore : this.sourceProvider.get()) {
            if (storageVolumeSet.getVolumes().contains(dictionaryFileStore.getDictionary())) {
                return dictionaryFileStore;
            }
        }
        return null;
    }

    public final DictionaryLocation openDictionaryFile(DictionaryEntry item) {
        // Store files win over bundled assets, and a null volume set lets every store count.
        if (hasDictionaryFile(item, null)) {
            try {
                String fileName = buildFileName(item);
                // Only the first store whose getPath returns a non-null path is used. If no store
                // gives a path, new File(null) throws, and the catch below returns null.
                Iterator<DictionaryFileStore> it = this.sourceProvider.get().iterator();
                String pathStr = null;
                while (it.hasNext()) {
                    pathStr = it.next().getPath(fileName);
                    if (pathStr != null) {
                        break;
                    }
                }
                File file = new File(pathStr);
                // A path whose file no longer exists on disk yields null, not a location.
                if (file.exists()) {
                    return new FileLocation(file);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else if (isInAssets(item)) {
            // Uses the same folder choice as isInAssets: morpho entries go to "morpho", word-form
            // or non-demo entries to "full", and the remaining demo entries to "demo".
            String folder;
            DictionaryEntry.EntryType type = item.type;
            if (DictionaryEntry.EntryType.MORPHO == type) {
                folder = "morpho";
            } else if (DictionaryEntry.EntryType.WORD_FORM == type || !item.demo) {
                folder = "full";
            } else {
                folder = "demo";
            }
            // The asset path holds only the base name and suffix, without the variant or demo
            // marker that store file names carry.
            return new AssetLocation(folder + "/" + item.baseName + ((CatalogDictionaryLoader) this.settings).sdcSuffix);
        }
        return null;

    }

    /**
     * With a null or empty volume set, every store is searched. Otherwise a store is searched only
     * if its dictionary volume equals one of the set's volumes. The method returns true at the
     * first searched store whose file listing contains the built name.
     */
    public final boolean hasDictionaryFile(DictionaryEntry item, StorageVolumeSet storageVolumeSet) {
        for (DictionaryFileStore dictionaryFileStore : this.sourceProvider.get()) {
            if (storageVolumeSet == null || storageVolumeSet.getVolumes().isEmpty()) {
                if (dictionaryFileStore.listFiles().contains(buildFileName(item))) {
                    return true;
                }
            } else {
                Iterator<StorageVolume> it = storageVolumeSet.getVolumes().iterator();
                boolean z = false;
                // The loop does not stop at a match, so z ends true if any volume matches.
                while (it.hasNext()) {
                    if (it.next().equals(dictionaryFileStore.getDictionary())) {
                        z = true;
                    }
                }
                if (z && dictionaryFileStore.listFiles().contains(buildFileName(item))) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Whether the app bundles the component (in its assets).
     */
    public final boolean isPreinstalled(DictionaryEntry item) {
        return isInAssets(item);
    }

    /**
     * Whether a store of the given volumes (any, for null) holds the component's file.
     */
    public final boolean existsInStorage(DictionaryEntry item, StorageVolumeSet storageVolumeSet) {
        return hasDictionaryFile(item, storageVolumeSet);
    }

    public final boolean isInAssets(DictionaryEntry item) {
        boolean z;
        String folder;
        // Only base name plus suffix is searched for; the demo flag changes only which folder is
        // listed.
        DictionaryEntry.EntryType type = item.type;
        if (DictionaryEntry.EntryType.MORPHO == type) {
            folder = "morpho";
        } else if (DictionaryEntry.EntryType.WORD_FORM == type || !item.demo) {
            folder = "full";
        } else {
            folder = "demo";
        }
        String fileName = item.baseName + ((CatalogDictionaryLoader) this.settings).sdcSuffix;
        Context context = this.context;
        String[] strArr = null;
        String str = null;
        // Asset folder listings are cached per folder name
        HashMap map = StringArrayCache.cache;
        if (map.containsKey(folder)) {
            strArr = (String[]) map.get(folder);
        } else {
            // On failure the empty array is not cached, so a later call lists the folder again.
            try {
                strArr = context.getAssets().list(folder);
                map.put(folder, strArr);
            } catch (Exception e) {
                e.printStackTrace();
                strArr = new String[0];
            }
        }
        int length = strArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String str2 = strArr[i];
            // The match ignores case, and str only marks that a match was found.
            if (str2.toLowerCase().equalsIgnoreCase(fileName)) {
                str = folder + "/" + str2;
                break;
            }
            i++;
        }
        if (str != null) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }
}
