package app.sources;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Puts a dictionary's components in the order the lists show them. The value names the role of
 * an instance; this base keeps the order it is given, and subclasses such as ItemSorter reorder.
 */
public class SourceWrapper {
    public final int value;

    public SourceWrapper(int value) {
        this.value = value;
    }

    public List sort(ArrayList results) {
        return results;
    }

    /**
     * The list ordered as sort orders it (ItemSorter puts known component codes first).
     */
    public List sortEntries(ArrayList results) {
        return sort(results);
    }

    /**
     * A null map counts as empty.
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Hides the soft keyboard from the view's window; a null view does nothing.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * A byte count as the lists show it: "512 B", "1.5 KB", "12.0 MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = (63 - Long.numberOfLeadingZeros(bytes)) / 10;
        return String.format(Locale.US, "%.1f %cB", (double) bytes / (1L << (unit * 10)), " KMGTPE".charAt(unit));
    }

    /**
     * The id under which the catalog names an engine's sound base (upper case).
     */
    public static String toSourceId(String soundBase) {
        return soundBase.toUpperCase(Locale.ROOT);
    }
}
