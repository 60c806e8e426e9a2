package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Device facts read once at start-up. isTablet is true on a large or extra-large screen; the main
 * screen then uses the two-pane layout.
 */
public final class LocaleUtils {
    public static boolean isTablet;
    /** PendingIntent.FLAG_IMMUTABLE where the system has it (Android 6 and up), else 0. */
    public static final int pendingIntentFlag = Build.VERSION.SDK_INT >= 23 ? android.app.PendingIntent.FLAG_IMMUTABLE : 0;

    private static Context appContext;

    /**
     * True while the device's battery saver is on: from Android 10 it turns the system's dark
     * theme on, and the theme settings then stay as they are unless night mode is already chosen.
     */
    public static boolean isNightModeSupported() {
        android.os.PowerManager power = (android.os.PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isPowerSaveMode();
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isTablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the current locale is written right to left.
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
