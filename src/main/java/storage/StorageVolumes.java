package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.LinkedList;

public final class StorageVolumes {
    public static LinkedList<StorageVolume> cachedVolumes;
    public static StorageVolume internalVolume;

    /**
     * Returns the mounted volumes that hold the app's external files directories.
     * @param context any context; its application context is used
     * @return A copy of the cached list of volumes, with the non-emulated removable ones first.
     */
    public static LinkedList<StorageVolume> getVolumes(final Context context) {
        Context applicationContext = context.getApplicationContext();
        // This is set once, on the first call, and this method never returns it.
        if(internalVolume == null){
            internalVolume = new StorageVolume(applicationContext.getFilesDir().getAbsolutePath(), false, false);
        }
        if(cachedVolumes != null){
            //return a copy so the cached value is not changed
            return new LinkedList<>(cachedVolumes);
        }
        LinkedList<StorageVolume> storageVolumes = new LinkedList<>();

        //one app-specific files directory per external storage volume
        for (File file : applicationContext.getExternalFilesDirs(null)) {
            //file can be null
            if (file != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(file)) && !storageVolumes.contains(new StorageVolume(file.getAbsolutePath(), false, false))) {
                storageVolumes.add(new StorageVolume(file.getAbsolutePath(), Environment.isExternalStorageEmulated(file), Environment.isExternalStorageRemovable(file)));
            }
        }
        //We order the list of storage volumes putting the emulated and the non-removable ones at the end
        if (storageVolumes.size() > 1) {
            LinkedList<StorageVolume> reOrderedVolumes = new LinkedList<>();
            for(StorageVolume volume : storageVolumes) {
                if(volume.emulated || !volume.removable){
                    reOrderedVolumes.add(volume);
                }
            }
            //we remove them and add them again at the end.
            storageVolumes.removeAll(reOrderedVolumes);
            storageVolumes.addAll(reOrderedVolumes);
        }
        // From here on, every call returns a copy of this list, so later mount changes are not
        // seen.
        cachedVolumes = storageVolumes;
        // The recursive call takes the cached branch and returns a copy.
        return getVolumes(applicationContext);
    }
}
