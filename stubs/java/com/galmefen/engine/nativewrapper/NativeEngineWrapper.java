package com.galmefen.engine.nativewrapper;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.HashMap;
import java.util.Objects;

/**
 * Stand-in for the native engine instance (the engine itself can't be had here). It keeps one
 * open NativeDictionary handle per dictionary, for the file the app's licence state chose.
 */
public final class NativeEngineWrapper implements engine.EngineVersion {
    private final HashMap<Dictionary.DictionaryId, NativeDictionary> open = new HashMap<>();
    private final HashMap<Dictionary.DictionaryId, String> locations = new HashMap<>();

    /**
     * The open handle of the dictionary, opened first when there is none, when reuse is false or
     * when the file chosen for the dictionary changed since (a purchase, or a return to the demo).
     */
    public synchronized NativeDictionary getDictionary(Context context, Dictionary dictionary, boolean reuse) {
        String location = NativeDictionary.locationOf(dictionary, false);
        NativeDictionary handle = reuse && Objects.equals(location, locations.get(dictionary.id)) ? open.get(dictionary.id) : null;
        if (handle == null) {
            handle = NativeDictionary.open(context, dictionary, false, true);
            if (handle != null) {
                open.put(dictionary.id, handle);
                locations.put(dictionary.id, location);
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
