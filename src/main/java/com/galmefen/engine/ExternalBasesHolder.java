package com.galmefen.engine;

import com.galmefen.engine.nativewrapper.NativeDictionary;

import java.util.HashMap;

import resources.ResourceKey;

/**
 * The external bases (sound bases) the engine has opened, by key. A base is put here when the
 * engine resolves its key, so get answers null for a base that was never resolved.
 */
public final class ExternalBasesHolder {
    private static final HashMap<ResourceKey, NativeDictionary> bases = new HashMap<>();

    private ExternalBasesHolder() {
    }

    public static NativeDictionary get(ResourceKey key) {
        synchronized (bases) {
            return key != null ? bases.get(key) : null;
        }
    }

    public static void put(ResourceKey key, NativeDictionary base) {
        synchronized (bases) {
            bases.put(key, base);
        }
    }
}
