package util;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * The text with the prefix put before it.
     */
    public static String prefix(String prefix, String text) {
        return prefix + text;
    }
}
