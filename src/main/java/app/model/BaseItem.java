/*
 * Abstract Parcelable base for list entries: a caption, an optional sub-caption, a dictionary id,
 * an entry kind, a boolean flag and a numeric id. Subclasses call the Parcel constructor first and
 * then read their own fields. They also call writeToParcel here before appending theirs, so the
 * base fields always lead the parcel in one fixed order. compareCaption gives an ordering by
 * caption that accepts nulls.
 */
package app.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseItem implements Parcelable {

    @NonNull
    public final String captionText;
    @NonNull
    public final String dictionaryId;
    @NonNull
    public final EntryType entryType;
    public final boolean flag;
    public final long id;
    @Nullable
    public final String subCaptionText;

    enum EntryType {
        ARTICLE,
        EXAMPLE,
        WORD_FORM,
        WORD_BASE,
        MORPHO,
        SOUND,
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, flag byte, caption, sub-caption,
     * dictionary id, kind name. A null caption or dictionary id is stored as "", and a missing
     * kind falls back to ARTICLE. A kind name that EntryType does not contain makes valueOf throw
     * IllegalArgumentException.
     */
    BaseItem(@NonNull Parcel in) {
        id = in.readLong();
        flag = in.readByte() != 0;
        String text = in.readString();
        captionText = (text != null ? text : "");
        subCaptionText = in.readString();
        String str = in.readString();
        dictionaryId = (str != null ? str : "");
        String subtype = in.readString();
        if (subtype == null) {
            subtype = EntryType.ARTICLE.name();
        }
        entryType = EntryType.valueOf(subtype);
    }

    /**
     * The langPair argument is what ends up in subCaptionText, and no argument is checked for null
     * here.
     */
    BaseItem(@NonNull EntryType type, @NonNull String caption, long id, boolean flag, @NonNull String dictionaryId, @NonNull String langPair, @Nullable String content) {
        this.entryType = type;
        this.captionText = caption;
        this.id = id;
        this.flag = flag;
        this.dictionaryId = dictionaryId;
        this.subCaptionText = langPair;
    }

    /**
     * Puts non-null items before null ones, then non-null captions before null ones, then compares
     * captions with String.compareTo. For example, (item, null) gives -1, (null, null) gives 0,
     * and captions "b" against "a" give a positive value.
     */
    public static int compareCaption(BaseItem a, BaseItem b) {
        return a != null
                ? b != null
                        ? a.captionText != null
                                ? b.captionText != null
                                        ? a.captionText.compareTo(b.captionText)
                                        : -1
                                : b.captionText != null
                                        ? 1
                                        : 0
                        : -1
                : b != null
                        ? 1
                        : 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, @SuppressLint("UnknownNullness") int flags) {
        // Subclass fields follow the kind name, so any change to this order must be mirrored in
        // the Parcel constructor.
        dest.writeLong(id);
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeString(captionText);
        dest.writeString(subCaptionText);
        dest.writeString(dictionaryId);
        dest.writeString(entryType.name());
    }
}
