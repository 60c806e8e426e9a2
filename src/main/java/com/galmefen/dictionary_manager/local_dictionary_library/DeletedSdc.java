package com.galmefen.dictionary_manager.local_dictionary_library;

import java.io.Serializable;
import java.util.Objects;

/**
 * A dictionary component file that was deleted from storage: the component id, its version and
 * the file's path. Kept in the settings; entries with the same three values are one entry.
 */
public final class DeletedSdc implements Serializable {
    public final String id;
    public final String version;
    public final String path;

    public DeletedSdc(String id, String version, String path) {
        this.id = id;
        this.version = version;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DeletedSdc)) {
            return false;
        }
        DeletedSdc that = (DeletedSdc) other;
        return Objects.equals(id, that.id) && Objects.equals(version, that.version) && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, version, path);
    }
}
