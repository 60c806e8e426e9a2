/*
 * Identifies a dictionary stored on the file system. Equality, hashing and the text form all use
 * the file's absolute path, so a relative File and an absolute File that resolve to the same path
 * compare equal.
 */
package app.resource;

import java.io.File;

public final class FileLocation implements DictionaryLocation {

    /** The represented path. */
    public final File file;

    public FileLocation(File file){
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        Class cls = obj.getClass();
        if (FileLocation.class != cls) return false;
        // getAbsolutePath neither resolves ".." segments nor follows symlinks, so differently
        // spelled paths to one file stay unequal.
        return ((FileLocation) obj).file.getAbsolutePath().equals(this.file.getAbsolutePath());
    }

    @Override
    public final int hashCode() {
        return this.file.getAbsolutePath().hashCode();
    }

    @Override
    public final String toString() {
        return "file: " + this.file.getAbsolutePath();
    }

}
