package com.galmefen.engine.nativewrapper;

import android.util.SparseArray;

/**
 * Stand-in for the native engine's list description (the engine itself can't be had here): one
 * list of a dictionary file with its type, language and variant columns.
 */
public final class ListInfo {
    public final int id;
    public final ListType type;
    /** The list's language, a 4-letter code packed into an int (see DictionaryData.languageCode). */
    public final int language;
    public final VariantType[] variants;
    /** The engine's text providers by slot; the replacement has slot 1, the list's name. */
    public final SparseArray<Object> textProviders = new SparseArray<>();

    public ListInfo(int id, ListType type, int language, VariantType[] variants) {
        this.id = id;
        this.type = type;
        this.language = language;
        this.variants = variants;
    }

    /** The column of each asked variant, -1 where the list has none. */
    public int[] getVariantIndices(VariantType[] asked) {
        int[] indices = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            indices[i] = columnOf(asked[i]);
        }
        return indices;
    }

    int columnOf(VariantType variant) {
        for (int i = 0; i < variants.length; i++) {
            if (variants[i] == variant) {
                return i;
            }
        }
        return -1;
    }
}
