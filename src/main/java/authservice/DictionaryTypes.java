package authservice;

/**
 * The dictionary types as numbers: 1 bilingual, 2 explanatory, 3 thesaurus, 4 other.
 */
public final class DictionaryTypes {
    private DictionaryTypes() {
    }

    /**
     * The first count type numbers, in order: getTypes(4) gives {1, 2, 3, 4}.
     */
    public static int[] getTypes(int count) {
        int[] types = new int[count];
        for (int i = 0; i < count; i++) {
            types[i] = i + 1;
        }
        return types;
    }

    /**
     * Whether type is the given one; type 0 stands for no type and throws.
     */
    public static boolean hasType(int type, int other) {
        if (type == 0) {
            throw null;
        }
        return type == other;
    }
}
