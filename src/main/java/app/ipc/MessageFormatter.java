package app.ipc;

/**
 * String building that the shrinker had moved out of its callers.
 */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** Appends both parts to the builder and returns its whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** The same as concat, under the name the share screen's query pills use. */
    public static String format(StringBuilder builder, String first, String second) {
        return concat(builder, first, second);
    }

    /** A builder holding the three parts in order, for the caller to append to. */
    public static StringBuilder join(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * The name of a picture source of the Open Dictionary API (ImageRequest's host): 1 a word's
     * picture, 2 the selected direction's icon. Inferred: the enum is not in the tree.
     */
    public static String format(int sourceType) {
        switch (sourceType) {
            case 1:
                return "picture";
            case 2:
                return "icon";
            default:
                throw null;
        }
    }
}
