package com.galmefen.engine.nativewrapper;

/**
 * Stand-in for the native engine's list types (the engine itself can't be had here). The type of
 * each list is named in the dictionary file ("type" of a list); see DictionaryData.
 */
public enum ListType {
    Main,
    Additional,
    Custom,
    SearchResult,
    FullTextSearchHeadword,
    RegularSearch,
    AdditionalInfo,
    FullTextAuxiliary,
    PreloadedFavourites,
    PopupArticles,
    MorphologyArticles,
    PronunciationArticles
}
