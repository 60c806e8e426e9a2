package com.galmefen.utils_slovoed.font;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's fonts by type, and helpers that put them on text views and on parts of a text.
 * The font files of the product (Source Sans Pro, DejaVu Sans) are not in this tree; each type
 * is made from the system family closest to it.
 */
public final class FontsUtils {

    public enum FontType {
        SOURCE_SANS_PRO("sans-serif", Typeface.NORMAL),
        SOURCE_SANS_PRO_ITALIC("sans-serif", Typeface.ITALIC),
        SOURCE_SANS_PRO_SEMIBOLD("sans-serif-medium", Typeface.NORMAL),
        DEJA_VU_SANS_EXTRALIGHT("sans-serif-light", Typeface.NORMAL);

        final String family;
        final int style;

        FontType(String family, int style) {
            this.family = family;
            this.style = style;
        }
    }

    private static final Map<FontType, Font> fonts = new EnumMap<>(FontType.class);

    private FontsUtils() {
    }

    /**
     * The font of the given type, made once and then kept.
     */
    public static synchronized Font getFont(FontType type) {
        Font font = fonts.get(type);
        if (font == null) {
            font = new Font();
            font.setTypeface(Typeface.create(type.family, type.style));
            fonts.put(type, font);
        }
        return font;
    }

    /**
     * Sets the font of the given type on each view; null views are skipped.
     */
    public static void setFontToTextViews(FontType type, TextView... views) {
        Typeface typeface = getFont(type).getTypeface();
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /**
     * Puts the font of the given type on every occurrence of part in text and returns text.
     */
    public static SpannableString setCustomFontForPartOfText(SpannableString text, String part, FontType type) {
        Typeface typeface = getFont(type).getTypeface();
        String string = text.toString();
        int start = string.indexOf(part);
        while (start >= 0 && !part.isEmpty()) {
            text.setSpan(new TypefaceSpan(typeface), start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = string.indexOf(part, start + part.length());
        }
        return text;
    }
}
