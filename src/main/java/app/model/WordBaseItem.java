/*
 * Item of kind WORD_BASE that holds a base form and a variant string. In the parcel these two
 * follow the base fields, in that order, on both the read side and the write side.
 */
package app.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WordBaseItem extends BaseItem {
    public static final Parcelable.Creator<WordBaseItem> CREATOR = new Parcelable.Creator<WordBaseItem>() {
        @Override
        @NonNull
        public final WordBaseItem createFromParcel(Parcel parcel) {
            return new WordBaseItem(parcel);
        }

        @Override
        @NonNull
        public final WordBaseItem[] newArray(int size) {
            return new WordBaseItem[size];
        }
    };
    @NonNull
    public final String baseForm;
    @NonNull
    public final String variant;

    /**
     * baseForm is read before variant, matching writeToParcel. Swapping the order on only one side
     * would exchange the two values after a round trip, with no error raised.
     */
    public WordBaseItem(@NonNull Parcel parcel) {
        super(parcel);
        this.baseForm = parcel.readString();
        this.variant = parcel.readString();
    }

    /**
     * The kind is fixed to WORD_BASE and the flag comes from the caller. subCaptionText and
     * content go to the base constructor in their own positions.
     */
    public WordBaseItem(@NonNull String captionText, long articleId, boolean flag, @NonNull String dictionaryId, @NonNull String subCaptionText, @NonNull String baseForm, @Nullable String content, @NonNull String variant) {
        super(BaseItem.EntryType.WORD_BASE, captionText, articleId, flag, dictionaryId, subCaptionText, content);
        this.baseForm = baseForm;
        this.variant = variant;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    @SuppressLint("UnknownNullness")
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.baseForm);
        dest.writeString(this.variant);
    }
}
