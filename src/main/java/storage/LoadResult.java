package storage;

/**
 * How a move of the dictionary files to another storage volume ended.
 */
public enum LoadResult {
    SUCCESS,
    FAILED,
    NOT_ENOUGH_SPACE
}
