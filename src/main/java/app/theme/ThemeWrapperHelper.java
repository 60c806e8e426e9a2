package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Wraps a context in a themed context when the attributes name a theme overlay,
 * then applies the android:theme style (or the fallback theme attribute) on top of it.
 */

public final class ThemeWrapperHelper {
    public static final int[] themeAttrs = new int[]{android.R.attr.theme, 2130969666};
    public static final int[] styleAttrs = new int[]{2130969305};

    /**
     * Returns the context unchanged when no overlay style is set or the context already carries
     * that style; otherwise returns a new ContextThemeWrapper.
     */
    public static Context wrapWithTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = ta.getResourceId(0, 0);
        // Recycled before any branch so the pooled TypedArray is released on every path.
        ta.recycle();

        boolean wasWrapped;
        // Not wrapping again when the context already holds this style keeps wrappers from nesting
        // on repeated calls.
        if ((context instanceof ContextThemeWrapper) && (((ContextThemeWrapper) context).getThemeResId() == styleId)) {
            wasWrapped = true;
        } else {
            wasWrapped = false;
        }

        if (styleId != 0 && !wasWrapped) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, styleId);
            // Index 0 is android:theme and index 1 the fallback, in the order of themeAttrs.
            TypedArray androidStyle = context.obtainStyledAttributes(attrs, themeAttrs);
            int androidStyleId = androidStyle.getResourceId(0, 0);
            int pslStyleId = androidStyle.getResourceId(1, 0);
            androidStyle.recycle();

            // android:theme wins; the second attribute is only a fallback
            androidStyleId = androidStyleId != 0 ? androidStyleId : pslStyleId;
            if (androidStyleId != 0) {
                Resources.Theme theme = wrapper.getTheme();
                // Passing true lets this style override values the overlay already set.
                theme.applyStyle(androidStyleId, true);
            }
            return wrapper;
        }
        return context;
    }
}
