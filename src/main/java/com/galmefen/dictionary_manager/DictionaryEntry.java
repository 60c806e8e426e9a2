package com.galmefen.dictionary_manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One downloadable component of a dictionary: a word base, a sound base, morphology, word forms
 * or pictures, in its full or demo form. Its file is named from baseName, variant and the demo
 * flag.
 */
public class DictionaryEntry
{
    public enum EntryType
    {
        WORD_BASE,
        MORPHO,
        WORD_FORM,
        SOUND,
        PICT,
    }

    /**
     * The catalog id of the component, a hexadecimal number.
     */
    @NonNull
    public final String id;
    @NonNull
    public final EntryType type;
    public final boolean demo;
    /**
     * The name the component is licensed under; may be empty.
     */
    @NonNull
    public final FeatureName featureName;
    @NonNull
    public final String baseName;
    @Nullable
    public final String variant;
    @Nullable
    public final String version;
    /**
     * The file size in bytes.
     */
    public final long size;
    /**
     * An additional component that lists and menus do not show.
     */
    public final boolean hidden;

    public DictionaryEntry(@NonNull String id, @NonNull EntryType type, boolean demo, @NonNull FeatureName featureName,
                           @NonNull String baseName, @Nullable String variant, @Nullable String version, long size, boolean hidden)
    {
        this.id = id;
        this.type = type;
        this.demo = demo;
        this.featureName = featureName;
        this.baseName = baseName;
        this.variant = variant;
        this.version = version;
        this.size = size;
        this.hidden = hidden;
    }

    @Override
    public String toString()
    {
        return "DictionaryEntry{id=" + id + ", type=" + type + ", demo=" + demo + '}';
    }
}
