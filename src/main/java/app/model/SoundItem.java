/*
 * Item of kind SOUND that carries an audio URL. The URL is written after the base fields and read
 * back from that same position by the Parcel constructor. CREATOR is the hook the Android
 * framework uses to rebuild the item.
 */
package app.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SoundItem extends BaseItem {
    public static final Parcelable.Creator<SoundItem> CREATOR = new Parcelable.Creator<SoundItem>() {
        @Override
        @NonNull
        public final SoundItem createFromParcel(Parcel parcel) {
            return new SoundItem(parcel);
        }

        @Override
        @NonNull
        public final SoundItem[] newArray(int size) {
            return new SoundItem[size];
        }
    };
    @NonNull
    public final String audioUrl;

    public SoundItem(@NonNull Parcel parcel) {
        super(parcel);
        this.audioUrl = parcel.readString();
    }

    /**
     * The kind is fixed to SOUND while the flag comes from the caller. infoUrl becomes the base
     * sub-caption, and langInfo is passed in as the base content argument.
     */
    public SoundItem(@NonNull String captionText, long articleId, boolean flag, @NonNull String dictionaryId, @NonNull String infoUrl, @NonNull String audioUrl, @Nullable String langInfo) {
        super(BaseItem.EntryType.SOUND, captionText, articleId, flag, dictionaryId, infoUrl, langInfo);
        this.audioUrl = audioUrl;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    @SuppressLint("UnknownNullness")
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The base fields must go first, because the Parcel constructor calls super(parcel) before
        // it reads audioUrl.
        super.writeToParcel(dest, flags);
        dest.writeString(this.audioUrl);
    }
}
