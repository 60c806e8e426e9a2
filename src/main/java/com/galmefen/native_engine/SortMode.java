/*
 * Lists the result orderings passed to EngineApi.searchAsync.
 */
package com.galmefen.native_engine;

public enum SortMode {
    None,
    Simple,
    AlphabeticalSortedGroups,
    Full,
    Smart,
    Alphabetical,
}
