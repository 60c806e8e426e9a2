package utils;

import java.util.Map;

public final class SourceWrapper {
    /**
     * A null map counts as empty.
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
