package utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * View and language helpers of the article screens.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A page's language code ("en", "en-US", "en_US", "enUS") as the two-letter code the sound
     * components are named by ("en").
     */
    public static String convertLanguageCode(String code) {
        return code.length() > 2 ? code.substring(0, 2).toLowerCase(Locale.ROOT) : code.toLowerCase(Locale.ROOT);
    }
}
