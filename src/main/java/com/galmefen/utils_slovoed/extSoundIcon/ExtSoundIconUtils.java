/*
 * Caches the file names in the soundIcon asset folder when init runs, and builds asset URLs for a
 * tag's base or playing icon. Before init, or after it fails, the name array is empty and both
 * lookups return an empty string.
 */
package com.galmefen.utils_slovoed.extSoundIcon;

import android.content.Context;

import java.io.IOException;

/*
 * Util class for read external icon in the application asset.
 */
public final class ExtSoundIconUtils {

    private static final String base = "file:///android_asset/soundIcon/";
    private static String[] availableIcon = new String[0];

    public static String[] getAvailableIcons() {
        return availableIcon;
    }

    public static String getBaseIconPath(String tag) {
        for (String name : availableIcon) {
            // Matches by substring, so the first listed file whose name contains the suffix wins.
            if (name.contains(tag + "_base")) {
                return base + name;
            }
        }
        return "";
    }

    public static String getPlayIconPath(String tag) {
        for (String name : availableIcon) {
            if (name.contains(tag + "_playing")) {
                return base + name;
            }
        }
        return "";
    }

    public static void init(Context context) {
        try {
            availableIcon = context.getAssets().list("soundIcon");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
