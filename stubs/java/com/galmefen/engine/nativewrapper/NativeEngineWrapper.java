package com.galmefen.engine.nativewrapper;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.HashMap;

/**
 * Stand-in for the native engine instance (the engine itself can't be had here). It keeps one
 * open NativeDictionary handle per dictionary.
 */
public final class NativeEngineWrapper implements engine.EngineVersion {
    private final HashMap<Dictionary.DictionaryId, NativeDictionary> open = new HashMap<>();

    /** The open handle of the dictionary, opened first when there is none or reuse is false. */
    public synchronized NativeDictionary getDictionary(Context context, Dictionary dictionary, boolean reuse) {
        NativeDictionary handle = reuse ? open.get(dictionary.id) : null;
        if (handle == null) {
            handle = NativeDictionary.open(context, dictionary, false, true);
            if (handle != null) {
                open.put(dictionary.id, handle);
            }
        }
        return handle;
    }

    /** The replacement's own version (its dictionary format is "gjd-1"). */
    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }
}
