package utils;

/**
 * Text helpers of the article sound links.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * The id of the sound's dictionary in an article's sound link: "sld-sound:ABCD:12:a.mp3" (or
     * "ABCD:12:a.mp3") gives "ABCD". Any other text is returned as it is.
     */
    public static String convertPath(String path) {
        String data = path.startsWith("sld-sound:") ? path.substring("sld-sound:".length()) : path;
        int end = data.indexOf(':');
        return end > 0 ? data.substring(0, end) : data;
    }
}
