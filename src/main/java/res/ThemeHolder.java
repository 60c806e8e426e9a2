package res;

import android.util.TypedValue;

/**
 * The per-thread TypedValue that the query pills take up before reading their theme's resources.
 */
public final class ThemeHolder {
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    private ThemeHolder() {
    }
}
