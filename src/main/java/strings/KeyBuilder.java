package strings;

/**
 * Builds settings keys.
 */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    /**
     * The key of a setting kept per name: the prefix followed by the name.
     */
    public static String build(String prefix, String name) {
        return prefix + name;
    }
}
