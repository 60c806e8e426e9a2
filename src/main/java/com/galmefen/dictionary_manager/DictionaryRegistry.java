/*
 * Holds a trial delegate, a callback and two maps of dictionaries, keyed by id and by direction;
 * both maps start empty.
 */
package com.galmefen.dictionary_manager;

import java.util.HashMap;

import trial.ui.TrialDelegate;

public final class DictionaryRegistry implements DictionaryRepository {
    public final Callback callback;
    public final TrialDelegate dataSource;
    /**
     * The trial delegate under the name the trial screens give it.
     */
    public final TrialDelegate lastCall;
    /**
     * Raw maps, so nothing checks the types of the keys or values put in them.
     */
    public final HashMap dictionariesById = new HashMap<>();
    public final HashMap dictionariesByDirection = new HashMap<>();

    public interface Callback {
    }

    public DictionaryRegistry(TrialDelegate dataSource2, Callback callback2) {
        this.dataSource = dataSource2;
        // Both delegate fields refer to the same object.
        this.lastCall = dataSource2;
        this.callback = callback2;
    }
}
