package com.galmefen.dictionary_manager;

import java.util.HashMap;

import trial.ui.TrialDelegate;

/**
 * Holds the data source and callback; both maps start empty and are filled from outside.
 */
public final class DictionaryRegistry implements DictionaryRepository {
    public final Callback callback;
    public final TrialDelegate dataSource;
    public final HashMap dictionariesById = new HashMap<>();
    public final HashMap dictionariesByDirection = new HashMap<>();

    public interface Callback {
    }

    public DictionaryRegistry(TrialDelegate dataSource2, Callback callback2) {
        this.dataSource = dataSource2;
        this.callback = callback2;
    }
}
