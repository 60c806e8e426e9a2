package search;

/**
 * Stand-in for the native engine's search option (the engine itself can't be had here): Full keeps
 * the hits in dictionary order, Alphabetical sorts them by headword.
 */
public enum SearchOptions {
    Full,
    Alphabetical
}
