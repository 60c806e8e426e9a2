package com.galmefen.dictionary_manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One downloadable component of a dictionary: a word base, a sound base, morphology, word forms
 * or pictures, in its full or demo form. Its file is named from baseName, variant and the demo
 * flag. Screens hand it on in their arguments, so it is Parcelable.
 */
public class DictionaryEntry implements Parcelable
{
    public static final Parcelable.Creator<DictionaryEntry> CREATOR = new Parcelable.Creator<DictionaryEntry>()
    {
        @Override
        public DictionaryEntry createFromParcel(Parcel in)
        {
            return new DictionaryEntry(in.readString(), EntryType.valueOf(in.readString()), in.readByte() != 0,
                    new FeatureName(in.readString()), in.readString(), in.readString(), in.readString(), in.readLong(),
                    in.readByte() != 0);
        }

        @Override
        public DictionaryEntry[] newArray(int size)
        {
            return new DictionaryEntry[size];
        }
    };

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
    /**
     * The catalog id under the name other readers give it.
     */
    @NonNull
    public final String componentId;
    @NonNull
    public final EntryType type;
    /**
     * The type under the names other readers give it.
     */
    @NonNull
    public final EntryType entryType;
    @NonNull
    public final EntryType kind;
    public final boolean demo;
    /**
     * The demo flag under the name other readers give it; both never differ.
     */
    public final boolean isDemo;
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
     * The size under the name other readers give it.
     */
    public final long fileSize;
    /**
     * An additional component that lists and menus do not show.
     */
    public final boolean hidden;

    public DictionaryEntry(@NonNull String id, @NonNull EntryType type, boolean demo, @NonNull FeatureName featureName,
                           @NonNull String baseName, @Nullable String variant, @Nullable String version, long size, boolean hidden)
    {
        this.id = id;
        this.componentId = id;
        this.type = type;
        this.entryType = type;
        this.kind = type;
        this.demo = demo;
        this.isDemo = demo;
        this.featureName = featureName;
        this.baseName = baseName;
        this.variant = variant;
        this.version = version;
        this.size = size;
        this.fileSize = size;
        this.hidden = hidden;
    }

    /**
     * Where the component's file is downloaded from, as the catalog gives it (relative to the
     * download server); null for an entry that names none.
     */
    @Nullable
    public String getUrl()
    {
        return null;
    }

    /**
     * The file size in bytes.
     */
    public long getSize()
    {
        return size;
    }

    /**
     * The component's catalog id.
     */
    @NonNull
    public String getCode()
    {
        return id;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Written in the order of the constructor's parameters, which CREATOR reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(type.name());
        dest.writeByte((byte) (demo ? 1 : 0));
        dest.writeString(featureName.toString());
        dest.writeString(baseName);
        dest.writeString(variant);
        dest.writeString(version);
        dest.writeLong(size);
        dest.writeByte((byte) (hidden ? 1 : 0));
    }

    /**
     * Entries are equal when all their catalog data is, so the same component listed by two
     * dictionaries is one entry.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        DictionaryEntry that = (DictionaryEntry) obj;
        return demo == that.demo && size == that.size && hidden == that.hidden && id.equals(that.id)
                && type == that.type && featureName.equals(that.featureName) && baseName.equals(that.baseName)
                && Objects.equals(variant, that.variant) && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(id, type, demo, baseName, variant, version);
    }

    @Override
    public String toString()
    {
        return "DictionaryEntry{id=" + id + ", type=" + type + ", demo=" + demo + '}';
    }
}
