package storage;

import app.model.BaseItem;

public final class StorageState {
    /**
     * List of available volumes.
     */
    public StorageVolumeSet volumes;
    /**
     * Both fields start null until assigned.
     */
    public BaseItem info;
}
