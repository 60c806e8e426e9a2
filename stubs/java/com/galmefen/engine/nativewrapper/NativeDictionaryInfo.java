package com.galmefen.engine.nativewrapper;

import android.util.SparseArray;

import text.TextProvider;

/**
 * Stand-in for the native engine's information block of a dictionary file (the engine can't be
 * had here): the texts of the file's "info" array, keyed by their position.
 */
public final class NativeDictionaryInfo implements engine.DictionaryInfo {
    public final SparseArray<TextProvider> texts = new SparseArray<>();
}
