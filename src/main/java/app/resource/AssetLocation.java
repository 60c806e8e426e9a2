/*
 * Identifies a dictionary stored in the app's asset directory by its relative path, with equality
 * and hashing based only on that path.
 */
package app.resource;

public final class AssetLocation implements DictionaryLocation {

    /**
     * The path in asset directory.
     */
    public final String path;

    public AssetLocation(String path){
        this.path = path;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        Class cls = obj.getClass();
        if (AssetLocation.class != cls) return false;
        return ((AssetLocation) obj).path.equals(this.path);
    }

    @Override
    public final int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public final String toString() {
        return "file:///android_asset/" + this.path;
    }

}
