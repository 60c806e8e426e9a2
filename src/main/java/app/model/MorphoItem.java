/*
 * Item of kind MORPHO that appends a label string after the base fields in its parcel. The Parcel
 * constructor reads label only after super(parcel), and writeToParcel writes it only after the
 * base fields, so label has to stay last on both sides.
 */
package app.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class MorphoItem extends BaseItem {
    public static final Parcelable.Creator<MorphoItem> CREATOR = new Parcelable.Creator<MorphoItem>() {
        @Override
        @NonNull
        public final MorphoItem createFromParcel(Parcel parcel) {
            return new MorphoItem(parcel);
        }

        @Override
        @NonNull
        public final MorphoItem[] newArray(int size) {
            return new MorphoItem[size];
        }
    };
    @NonNull
    public final String label;

    public MorphoItem(@NonNull Parcel parcel) {
        super(parcel);
        this.label = parcel.readString();
    }

    /**
     * The kind is fixed to MORPHO and the flag to false. The literal "0.0" is stored as the base
     * dictionaryId, the dictionaryId argument is passed on as the base sub-caption, and imageUrl
     * goes in as the base content argument.
     */
    public MorphoItem(@NonNull String label, @NonNull String captionText, long articleId, @NonNull String dictionaryId, @NonNull String imageUrl) {
        super(BaseItem.EntryType.MORPHO, captionText, articleId, false, "0.0", dictionaryId, imageUrl);
        this.label = label;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    @SuppressLint("UnknownNullness")
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.label);
    }
}
