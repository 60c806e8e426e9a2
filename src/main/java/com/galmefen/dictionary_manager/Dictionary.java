package com.galmefen.dictionary_manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.dictionary_manager_factory.LocalizedNames;

import app.async.CoverProvider;
import app.resource.DictionaryLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dictionary of the catalog: its components (word bases, sounds, pictures, morphology), its
 * translation directions and its purchase state. Built once by the catalog loader through
 * {@link Builder}; only the state changes afterwards.
 */
public final class Dictionary extends DictionaryItem
{
    /**
     * The components of the dictionary in catalog order: full word base first, then its demo,
     * then sounds, morphology, word forms and pictures.
     */
    public final List<DictionaryEntry> components;
    /**
     * The same list under the name other readers give it.
     */
    public final List<DictionaryEntry> entries;
    public final List<Direction> directions;
    /**
     * The catalog type: 1 bilingual, 2 explanatory, 3 thesaurus, 4 other.
     */
    public final int type;
    public final FtsType ftsType;
    public final boolean quizEnabled;
    public final boolean wotdEnabled;
    /**
     * The files the engine opens, as DictionaryLicenseHelper.fillDictionary finds them: the word
     * base in use (null while none is there), the morphology and word-form bases, the sounds and
     * the pictures.
     */
    public DictionaryLocation primaryResource;
    public List<IndexedResource> indexedResources = Collections.emptyList();
    public List<SoundResource> soundResources = Collections.emptyList();
    public List<PictResource> pictResources = Collections.emptyList();

    public Dictionary(@NonNull Builder builder)
    {
        super(builder.id, builder.title, builder.subtitle, builder.icon, builder.access, builder.info,
                builder.removedFromSale);
        this.components = builder.components != null ? Collections.unmodifiableList(new ArrayList<>(builder.components))
                : Collections.<DictionaryEntry>emptyList();
        this.entries = this.components;
        this.directions = builder.directions != null ? Collections.unmodifiableList(new ArrayList<>(builder.directions))
                : Collections.<Direction>emptyList();
        this.type = builder.type;
        this.ftsType = builder.ftsType;
        this.quizEnabled = builder.quizEnabled;
        this.wotdEnabled = builder.wotdEnabled;
    }

    public Dictionary(@NonNull Dictionary dictionary)
    {
        super(dictionary);
        this.components = dictionary.components;
        this.entries = dictionary.components;
        this.directions = dictionary.directions;
        this.type = dictionary.type;
        this.ftsType = dictionary.ftsType;
        this.quizEnabled = dictionary.quizEnabled;
        this.wotdEnabled = dictionary.wotdEnabled;
        this.primaryResource = dictionary.primaryResource;
        this.indexedResources = dictionary.indexedResources;
        this.soundResources = dictionary.soundResources;
        this.pictResources = dictionary.pictResources;
    }

    public DictionaryId getId()
    {
        return id;
    }

    @Override
    public DictionaryItem copy()
    {
        return new Dictionary(this);
    }

    /**
     * The first visible word base with the given demo flag, or null when the dictionary has none.
     */
    @Nullable
    public DictionaryEntry getEntry(boolean demo)
    {
        for (DictionaryEntry entry : components)
        {
            if (entry != null && !entry.hidden && entry.demo == demo
                    && DictionaryEntry.EntryType.WORD_BASE.equals(entry.type))
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * A dictionary is licensed through its full word base; without one its feature name is empty.
     */
    @Override
    public FeatureName getFeatureName()
    {
        DictionaryEntry entry = getEntry(false);
        return entry != null && entry.featureName != null ? entry.featureName : new FeatureName("");
    }

    @Override
    public String toString()
    {
        return "Dictionary{mId=" + id + ", mState=" + state + ", mDirections=" + directions + '}';
    }

    /**
     * The catalog product id of a dictionary or pack, e.g. "13155". Ids compare by their text.
     */
    public static final class DictionaryId implements Comparable<DictionaryId>, Parcelable, Serializable
    {
        public static final Parcelable.Creator<DictionaryId> CREATOR = new Parcelable.Creator<DictionaryId>()
        {
            @Override
            public DictionaryId createFromParcel(Parcel parcel)
            {
                return new DictionaryId(parcel.readString());
            }

            @Override
            public DictionaryId[] newArray(int size)
            {
                return new DictionaryId[size];
            }
        };

        private final String mId;

        public DictionaryId(@NonNull String id)
        {
            this.mId = id;
        }

        @Override
        public int compareTo(@NonNull DictionaryId other)
        {
            return mId.compareTo(other.mId);
        }

        @Override
        public boolean equals(Object obj)
        {
            return this == obj || (obj instanceof DictionaryId && mId.equals(((DictionaryId) obj).mId));
        }

        @Override
        public int hashCode()
        {
            return mId.hashCode();
        }

        @NonNull
        @Override
        public String toString()
        {
            return mId;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(mId);
        }
    }

    /**
     * A translation direction between two engine language codes. Directions are equal when
     * their languages are; the icon is not stored with a saved selection.
     */
    public static final class Direction implements Serializable
    {
        public final int languageFrom;
        public final int languageTo;
        @Nullable
        public final transient CoverProvider icon;

        public Direction(int languageFrom, int languageTo, @Nullable CoverProvider icon)
        {
            this.languageFrom = languageFrom;
            this.languageTo = languageTo;
            this.icon = icon;
        }

        public int getLanguageFrom()
        {
            return languageFrom;
        }

        public int getLanguageTo()
        {
            return languageTo;
        }

        /**
         * The code that tells the directions of one dictionary apart: the source language, as the
         * two directions of a bilingual dictionary start from different languages.
         */
        public int getCode()
        {
            return languageFrom;
        }

        /**
         * getCode under the name the search screen gives it.
         */
        public int getId()
        {
            return getCode();
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof Direction))
            {
                return false;
            }
            Direction that = (Direction) obj;
            return languageFrom == that.languageFrom && languageTo == that.languageTo;
        }

        @Override
        public int hashCode()
        {
            return languageFrom * 31 + languageTo;
        }

        @NonNull
        @Override
        public String toString()
        {
            return "Direction{" + languageFrom + "->" + languageTo + '}';
        }
    }

    /**
     * How far a dictionary can be used: the demo only, a running trial, or bought in one of three
     * ways.
     */
    public enum State
    {
        DEMO,
        IN_TRIAL,
        PURCHASED_IN_APP,
        PURCHASED_SUBS,
        PURCHASED_USER_CORE;

        /**
         * Every state but DEMO opens the full dictionary; a trial does too while it runs.
         */
        public boolean isFullAccess()
        {
            return this != DEMO;
        }

        /**
         * The names the callers give full access.
         */
        public boolean isActive()
        {
            return isFullAccess();
        }

        public boolean isInstalled()
        {
            return isFullAccess();
        }

        public boolean isAvailable()
        {
            return isFullAccess();
        }

        /**
         * Bought in the store, by subscription or through the user account; a trial is not.
         */
        public boolean isPurchased()
        {
            return this == PURCHASED_IN_APP || this == PURCHASED_SUBS || this == PURCHASED_USER_CORE;
        }

        public boolean isBought()
        {
            return isPurchased();
        }

        /**
         * The demo only: no full access.
         */
        public boolean isUnavailable()
        {
            return !isFullAccess();
        }
    }

    /**
     * The kind of full-text search the dictionary offers, named by its catalog value.
     */
    public enum FtsType
    {
        None("none"),
        Regular("regular"),
        Collocations("collocations");

        public final String value;

        FtsType(String value)
        {
            this.value = value;
        }
    }

    /**
     * Collects a dictionary's catalog data; unset fields keep their defaults.
     */
    public static final class Builder
    {
        public final DictionaryId id;
        public final LocalizedNames title;
        public final LocalizedNames subtitle;
        public final CoverProvider icon;
        public ProductList info;
        public List<Direction> directions;
        public int type;
        public State access = State.DEMO;
        public List<DictionaryEntry> components;
        public boolean removedFromSale = false;
        public boolean quizEnabled = false;
        public boolean wotdEnabled = false;
        public FtsType ftsType = FtsType.Regular;

        public Builder(DictionaryId id, LocalizedNames title, LocalizedNames subtitle,
                       CoverProvider icon)
        {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
        }
    }
}
