package com.galmefen.utils_slovoed.text;

import java.util.Locale;

/**
 * Brings ids and words from pages and links to the one form they are compared in.
 */
public final class TextNormalizer {

    private TextNormalizer() {
    }

    /**
     * Lower case, independent of the device's language. Null stays null.
     */
    public static String normalize(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }
}
