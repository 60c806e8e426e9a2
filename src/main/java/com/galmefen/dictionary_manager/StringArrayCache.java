/*
 * Process-wide HashMap from string keys to string arrays, with an initial capacity of 10 and no
 * synchronisation.
 */
package com.galmefen.dictionary_manager;

import java.util.HashMap;

public final class StringArrayCache {
    public static final HashMap<String, String[]> cache = new HashMap<>(10);

    public interface Transformer<T, U, R> {
    }
}
