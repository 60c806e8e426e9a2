/*
 * Stores strings in a named SharedPreferences file. The constructor opens the file with mode 0
 * (private). getAll copies every entry into a new HashMap, and put writes a single key. Any
 * throwable, StorageException included, is rethrown through sneakyThrow, so it escapes without a
 * throws clause.
 */
package com.galmefen.settings_manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import storage.StorageException;

public final class PreferencesStorage {
    public final SharedPreferences preferences;

    public PreferencesStorage(Context context, String name) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            this.preferences = sharedPreferences;
            // The field is assigned before the null check; a null result raises StorageException,
            // which is then rethrown unchanged.
            if (sharedPreferences == null) {
                throw new StorageException("Cant get shared preferences");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final HashMap<String, String> getAll() {
        try {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                for (Map.Entry next : this.preferences.getAll().entrySet()) {
                    // Every value is cast to String, so a stored value of another type raises
                    // ClassCastException, which is rethrown as is. Only a NullPointerException
                    // becomes a StorageException carrying the same message.
                    hashMap.put((String) next.getKey(), (String) next.getValue());
                }
                return hashMap;
            } catch (NullPointerException e) {
                throw new StorageException(e.getMessage());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final void put(String key, String value) {
        try {
            SharedPreferences.Editor edit = this.preferences.edit();
            if (edit == null) {
                throw new StorageException("Cant edit shared preferences: editor instance is null");
            }
            edit.remove(key);
            edit.putString(key, value);
            // apply updates the in-memory values at once and writes to disk in the background
            // without reporting write failures.
            edit.apply();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
