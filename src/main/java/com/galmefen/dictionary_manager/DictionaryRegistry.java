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

    /**
     * The dictionary manager's answers about the trials of its dictionaries.
     */
    public interface Callback {
        int getCount();

        long getSize(Dictionary.DictionaryId id);

        int getFeatureValue(Dictionary.DictionaryId id);

        boolean checkFeature(Dictionary.DictionaryId id, int feature);

        boolean hasFeature(Dictionary.DictionaryId id);
    }

    public DictionaryRegistry(TrialDelegate dataSource2, Callback callback2) {
        this.dataSource = dataSource2;
        this.callback = callback2;
    }
}
