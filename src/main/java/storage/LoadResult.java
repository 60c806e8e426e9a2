package storage;

/**
 * How a move of the dictionary files to another storage volume ended. The failures come first:
 * DictionaryListFragment.onItemSelected shows a message for the first three ordinals only (the
 * third, a files error, is no move's result here), so success is the fourth.
 */
public enum LoadResult {
    FAILED,
    NOT_ENOUGH_SPACE,
    FILES_ERROR,
    SUCCESS
}
