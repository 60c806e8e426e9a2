/*
 * Static helpers for the dictionary catalogue: readable sizes and durations, a fixed ordering of
 * entries by code, and loading a cover into an ImageView.
 */
package com.galmefen.dictionary_manager_ui_oald10;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.galmefen.dictionary_manager.CoverSource;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.exceptions.WrongTypeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class FormatUtils {
    public static String formatSize(long totalSize) {
        // Negative sizes print as a bare "0" with no unit.
        if (totalSize < 0) {
            return "0";
        }
        if (totalSize < 1024) {
            return totalSize + " B";
        }
        if (totalSize < 1048576) {
            // Kilobytes use integer division, which truncates; 1536 bytes gives "1 KB".
            return (totalSize / 1024) + getSizeUnit(1024);
        } else if (totalSize < 1073741824) {
            // Megabytes and gigabytes keep one decimal, and the English locale makes the separator
            // a dot; 1572864 bytes gives "1.5 MB".
            return String.format(Locale.ENGLISH, "%.1f", Double.valueOf(((double) totalSize) / 1048576.0d)) + getSizeUnit(1048576);
        } else {
            return String.format(Locale.ENGLISH, "%.1f", Double.valueOf(((double) totalSize) / 1.073741824E9d)) + getSizeUnit(1073741824);
        }
    }

    public static String formatDuration(long duration) {
        int SEC = 1000;
        int MIN = 60000;
        int HOUR = 3600000;
        long HOUR_COEF = 1800000;
        long MIN_COEF = 30000;
        int SEC_COEF = 500;
        // Each unit is rounded to the nearest whole value
        if (duration >= HOUR) {
            // Adding half a unit before dividing rounds half up: 5400000 ms gives (5400000 +
            // 1800000) / 3600000 = 2, so "2h".
            return ((int) ((duration + HOUR_COEF) / HOUR)) + "h";
        } else if (duration >= MIN) {
            // 89999 ms gives 1m and 90000 ms gives 2m. Values just under a threshold can show the
            // full unit: 3599999 ms gives "60m".
            return ((int) ((duration + MIN_COEF) / MIN)) + "m";
        } else {
            // 59999 ms gives (59999 + 500) / 1000 = 60, so "60s".
            return ((int) ((duration + SEC_COEF) / SEC)) + "s";
        }
    }

    @NonNull
    public static List<DictionaryEntry> orderByCode(List<DictionaryEntry> collection) {
        // Seven fixed slots plus room for every entry, so unknown codes can never overflow the
        // array.
        DictionaryEntry[] components = new DictionaryEntry[7 + collection.size()];
        // Known codes take the first seven slots, the rest follow in list order
        int index = 7;
        // A null code throws NullPointerException from the string switch. A repeated known code
        // overwrites the earlier entry in its slot, which drops it from the result.
        for (DictionaryEntry component : collection) {
            String s = component.getCode();
            switch (s) {
                case "5607":
                    components[0] = component;
                    break;
                case "560E":
                    components[1] = component;
                    break;
                case "5608":
                    components[2] = component;
                    break;
                case "5609":
                    components[3] = component;
                    break;
                case "560A":
                    components[4] = component;
                    break;
                case "560B":
                    components[5] = component;
                    break;
                case "560C":
                    components[6] = component;
                    break;
                default:
                    components[index] = component;
                    index++;
                    break;
            }
        }
        List<DictionaryEntry> ordered = new ArrayList<>(Arrays.asList(components));
        // Removes every unused fixed slot and trailing empty slot. For example, codes X, 5608,
        // 5607 come out as 5607, 5608, X, and an empty list returns empty.
        ordered.removeAll(Collections.singleton(null));
        return ordered;
    }

    private static String getSizeUnit(long unit) {
        if (unit == 1024) {
            return " KB";
        }
        if (unit == 1048576) {
            return " MB";
        }
        if (unit == 1073741824) {
            return " GB";
        }
        // Only the three unit sizes used by formatSize have a suffix.
        throw new IllegalArgumentException("Undefined string for size [" + unit + "]");
    }

    /**
     * A null view is ignored and a null cover clears the image. Otherwise the cover is loaded as a
     * resource id, falling back to its bitmap when getResourceId throws WrongTypeException.
     */
    public static void setDictionaryIcon(@Nullable ImageView dictionaryIcon, @Nullable CoverSource cover) {
        if (dictionaryIcon != null) {
            if (cover == null) {
                dictionaryIcon.setImageDrawable(null);
                return;
            }
            try {
                dictionaryIcon.setImageResource(cover.getResourceId());
            } catch (WrongTypeException e) {
                dictionaryIcon.setImageBitmap(cover.getBitmap());
            }
        }
    }
}
