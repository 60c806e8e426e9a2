package i1;

/**
 * The shrinker's helper for the app's own enums that it turned into ints (1 for the first
 * constant, 2 for the next, ...), under its file name: their values().
 */
public final class e_2 {
    private e_2() {
    }

    /** The values of an enum of count constants: 1 to count. */
    public static int[] b(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
