package utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instances carry a kind; the base sort keeps the given order, and a subclass that knows the
 * items (ItemSorter) puts them in its own.
 */
public class SourceWrapper {
    public final int kind;

    public SourceWrapper(int kind) {
        this.kind = kind;
    }

    public List sort(ArrayList results) {
        return results;
    }

    /**
     * A null map counts as empty.
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
