/*
 * Concrete item that adds no fields of its own, so its parcel holds only the base fields. CREATOR
 * is what the Android framework uses to rebuild it, through the Parcel constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BasicItem extends BaseItem {
    public static final Parcelable.Creator<BasicItem> CREATOR = new Parcelable.Creator<BasicItem>() {
        @Override
        @NonNull
        public final BasicItem createFromParcel(Parcel parcel) {
            return new BasicItem(parcel);
        }

        @Override
        @NonNull
        public final BasicItem[] newArray(int size) {
            return new BasicItem[size];
        }
    };

    /**
     * Returning 0 declares that the flattened data contains no file descriptors.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The prefix argument is passed on as the base sub-caption.
     */
    public BasicItem(@NonNull EntryType entryType, @NonNull String captionText, long articleId, boolean flag, @NonNull String dictionaryId, @NonNull String prefix, @Nullable String subCaptionText) {
        super(entryType, captionText, articleId, flag, dictionaryId, prefix, subCaptionText);
    }

    public BasicItem(@NonNull Parcel parcel) {
        super(parcel);
    }
}
