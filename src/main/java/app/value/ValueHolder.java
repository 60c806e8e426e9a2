package app.value;

import java.util.TreeMap;

/**
 * Holds one value of any type; the int picks what the holder starts with.
 */
public class ValueHolder {

    public Object value;

    /**
     * Kind 3 starts with an empty TreeMap (the trial manager's notification flag per feature);
     * every other kind starts with null.
     */
    public ValueHolder(int kind) {
        if (kind == 3) {
            this.value = new TreeMap<>();
        }
    }
}
