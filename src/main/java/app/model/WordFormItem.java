/*
 * Item of kind WORD_FORM that holds a word form and a form variant, parcelled after the base
 * fields. When it is built through the field constructor its flag is false.
 */
package app.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class WordFormItem extends BaseItem {
    public static final Parcelable.Creator<WordFormItem> CREATOR = new Parcelable.Creator<WordFormItem>() {
        @Override
        @NonNull
        public final WordFormItem createFromParcel(Parcel parcel) {
            return new WordFormItem(parcel);
        }

        @Override
        @NonNull
        public final WordFormItem[] newArray(int size) {
            return new WordFormItem[size];
        }
    };
    @NonNull
    public final String formVariant;
    @NonNull
    public final String wordForm;

    /**
     * The parcel order is wordForm, then formVariant, which is the reverse of the order the fields
     * are declared in. What decides which string lands in which field is this read order, matching
     * writeToParcel.
     */
    public WordFormItem(@NonNull Parcel parcel) {
        super(parcel);
        this.wordForm = parcel.readString();
        this.formVariant = parcel.readString();
    }

    /**
     * Unlike WordBaseItem, this constructor takes no flag parameter and passes false to the base.
     */
    public WordFormItem(@NonNull String captionText, long articleId, @NonNull String dictionaryId, @NonNull String subCaptionText, @NonNull String wordForm, @Nullable String content, @NonNull String formVariant) {
        super(BaseItem.EntryType.WORD_FORM, captionText, articleId, false, dictionaryId, subCaptionText, content);
        this.wordForm = wordForm;
        this.formVariant = formVariant;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    @SuppressLint("UnknownNullness")
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.wordForm);
        dest.writeString(this.formVariant);
    }
}
