package helpers;

/**
 * Small string helpers.
 */
public final class Helpers {
    private Helpers() {
    }

    /**
     * Joins the parts in order.
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
