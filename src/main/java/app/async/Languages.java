package app.async;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Language codes as the dictionary engine gives them for its lists.
 */
public final class Languages {
    private Languages() {
    }

    /**
     * The engine's code of a language named by its first four letters ("engl", "english"): the
     * letters packed into an int, first letter highest, padded with spaces.
     */
    public static int toLanguageCode(String name) {
        byte[] letters = name.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII);
        int code = 0;
        for (int i = 0; i < 4; i++) {
            code = (code << 8) | (i < letters.length ? letters[i] & 0xff : ' ');
        }
        return code;
    }
}
