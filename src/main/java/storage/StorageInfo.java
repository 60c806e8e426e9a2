package storage;

/**
 * A place dictionaries can be stored, ranked by SortComparator: the default storage first, then the
 * available ones.
 */
public interface StorageInfo {

    boolean isDefault();

    boolean isAvailable();
}
