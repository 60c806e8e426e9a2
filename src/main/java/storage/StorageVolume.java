package storage;

public final class StorageVolume {
    //whether the volume is emulated and whether it is removable
    public final boolean emulated;
    public final boolean removable;
    public final String path;

    public StorageVolume(final String path, final boolean emulated, final boolean removable) {
        this.path = path;
        this.emulated = emulated;
        this.removable = removable;
    }

    /**
     * Identity is the path alone, so two volumes with the same path but different flags are equal.
     * hashCode uses the same field, which keeps the two consistent.
     */
    @Override
    public final boolean equals(final Object obj) {
        //If obj is an instance, cast and return path equality. If not, return false.
        return obj instanceof StorageVolume && this.path.equals(((StorageVolume) obj).path);
    }

    @Override
    public final int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public final String toString() {
        return "path: " + this.path + "; emulated: " + this.emulated + "; removable: " + this.removable;
    }
}
