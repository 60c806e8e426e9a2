/*
 * Lists the kinds of search passed to EngineApi.searchAsync.
 */
package com.galmefen.native_engine;

public enum SearchType {
    SEARCH_TYPE_FTS,
    SEARCH_TYPE_DID_YOU_MEAN,
    SEARCH_TYPE_WILD_CARD,
    SEARCH_TYPE_COLLOCATIONS,
    SEARCH_TYPE_FUZZY,
}
