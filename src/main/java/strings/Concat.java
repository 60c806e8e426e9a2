package strings;

/**
 * Finishes a message begun in a StringBuilder: appends the two parts and returns the text.
 */
public final class Concat {

    private Concat() {
    }

    public static String build(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}
