package com.galmefen.dictionary_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import app.provider.DelegatingHolder;

/**
 * The dictionary manager of the application ({@link ParagonDictionaryManager}): the
 * {@link DownloadController} the screens use, plus purchase details for the dictionary screens.
 */
public abstract class DictionaryManager2 implements DownloadController
{
    /**
     * When the purchase of the dictionary ends, or null when it has none that ends.
     */
    @Nullable
    public abstract Date getPurchaseExpiry(Dictionary.DictionaryId id);

    public abstract void openDictionaryDescription(@NonNull Context context, @NonNull Dictionary.DictionaryId id);

    /**
     * Makes the dictionary the one a screen opened next starts with.
     */
    public abstract void preselectDictionary(@NonNull Dictionary.DictionaryId id);

    /**
     * The download manager of the key, one per non-empty key; a new one for a null or empty key.
     */
    @NonNull
    public abstract DictionaryManager getDictionaryPack(@Nullable String key);

    /**
     * Makes the dictionary groups (createProcessor) that the lists and the navigation filter by.
     */
    @NonNull
    public abstract DelegatingHolder getDictionaryNotifier();

    /**
     * When the trial of the dictionary ends (epoch milliseconds), or 0 when it has none running.
     */
    public abstract long getSize(Dictionary.DictionaryId id);
}
