package storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Contains the list of available storage volumes and simple utils.
 * The list doesn't contain duplicates.
 */
public final class StorageVolumeSet implements StorageInfo {
    /**
    * All (different) storage volumes.
    */
    public HashSet<StorageVolume> volumes;

    // always throws a NullPointerException
    public StorageVolumeSet() {
        throw null;
    }

    /**
     * Get all storage volumes
     * @return an unmodifiable List of the available volumes.
     */
    public final List<StorageVolume> getVolumes() {
        // The order follows HashSet iteration and is unspecified. The returned list is a snapshot,
        // so later changes to volumes are not reflected in it.
        return Collections.unmodifiableList(new ArrayList<>(volumes));
    }

    /**
     * Verify that no volume is removable
     * @return true if no contained volume is removable, also if no volume is contained. False otherwise.
     */
    public final boolean isNoneRemovable(){
        boolean noneAreRemovable = true;
        for(StorageVolume storageVolume : volumes){
            if(storageVolume.removable){
                noneAreRemovable = false;
            }
        }
        return noneAreRemovable;
    }

    /**
     * The device's own storage, which holds the default dictionary store, ranks first.
     */
    @Override
    public final boolean isDefault() {
        return isNoneRemovable();
    }

    /**
     * A set whose volume folders all exist can take dictionary files.
     */
    @Override
    public final boolean isAvailable() {
        for (StorageVolume storageVolume : volumes) {
            if (!new java.io.File(storageVolume.path).isDirectory()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Verify that all the volumes are removable
     * @return True if every volume is removable, also if no volume is contained. False otherwise.
     */
    public final boolean isAllRemovable(){
        boolean allAreRemovable = true;
        for(StorageVolume storageVolume : volumes){
            if(!storageVolume.removable){
                allAreRemovable = false;
            }
        }
        return allAreRemovable;
    }

    @Override
    public final boolean equals(final Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || (getClass() != obj.getClass())){
            return false;
        }
        StorageVolumeSet that = (StorageVolumeSet) obj;
        return Objects.equals(volumes, that.volumes);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(volumes);
    }

    /**
     * This constructor leaves volumes null. It must be assigned before getVolumes or the removable
     * checks are called, because they throw NullPointerException on a null set.
     */
    public StorageVolumeSet(int i) {}
}
