/*
 * Pairs a feature's title provider with a sequential index, taken from a static counter shared
 * across the process.
 */
package trial.ui;

import androidx.annotation.NonNull;

import text.TextProvider;

public final class FeatureEntry {

    public static int nextIndex;

    public final TextProvider source;

    public final int index;

    public FeatureEntry(@NonNull TextProvider source) {
        this.source = source;
        // FeatureNotificationFactory adds this index to the base notification id, so each entry
        // gets its own id.
        this.index = nextIndex++;
    }

}
