/*
 * Maps dictionary ids to display strings and to string resource ids through fixed switch tables.
 */
package app.ui.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmefen.dictionary_manager.Dictionary;

public final class DictionaryStrings {

    // dictionary names by dictionary id, given as string resource ids
    public static String getDictionaryName(@NonNull Context context, @NonNull String dictionaryId) {
        switch (dictionaryId) {
            case "11914":
                return context.getString(2131820650);
            case "12646":
                return context.getString(2131820651);
            case "13155":
                return context.getString(2131820652);
            case "13195":
                return context.getString(2131820653);
            default:
                // An id outside the table gives an empty string, not null.
                return "";
        }
    }

    public static int getDictionaryNameRes(@Nullable Dictionary.DictionaryId dictionaryId) {
        // A null id becomes an empty string because switching on a null String throws
        // NullPointerException; it then falls through to the default resource, like any unknown
        // id.
        String dictId = dictionaryId != null ? dictionaryId.toString() : "";
        switch (dictId) {
            case "11914":
                return 2131821038;
            case "12646":
                return 2131821034;
            default:
                return 2131821036;
        }
    }
}
