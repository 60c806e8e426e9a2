package com.galmefen.dictionary_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dictionary.ui2.DictionaryFragmentBase;
import app.provider.DelegatingHolder;

/**
 * The dictionary manager of the application ({@link ParagonDictionaryManager}): the
 * {@link DownloadController} the screens use, plus purchase details for the dictionary screens.
 */
public abstract class DictionaryManager2 implements DownloadController
{
    public abstract void openDictionaryDescription(@NonNull Context context, @NonNull Dictionary.DictionaryId id);

    /**
     * The name the details screen gives openDictionaryDescription.
     */
    public void openDescription(@NonNull Context context, @NonNull Dictionary.DictionaryId id)
    {
        openDictionaryDescription(context, id);
    }

    /**
     * Makes the dictionary the one a screen opened next starts with.
     */
    public abstract void preselectDictionary(@NonNull Dictionary.DictionaryId id);

    /**
     * Creates the dictionary groups the screens list. Declared here and not on DownloadController,
     * which the build's stand-ins use, because its type is still outside the build.
     */
    public abstract DelegatingHolder getDictionaryNotifier();

    /**
     * The trial handler of that trial kind for the trial screens, or null when the trial manager
     * has none for it.
     */
    @Nullable
    public abstract DictionaryRegistry createDownloadTask(Context context, int feature, DictionaryFragmentBase.NoOpListener listener);
}
