package storage;

/**
 * The favourites store behind a favourites manager: reloads what is stored after the in-memory
 * folders have been changed.
 */
public interface Storage {
    void reload();
}
