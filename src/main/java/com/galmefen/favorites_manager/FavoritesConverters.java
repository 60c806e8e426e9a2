/*
 * Room type converters that turn word lists and folder dictionary lists into single strings and
 * back.
 */
package com.galmefen.favorites_manager;

import android.text.TextUtils;
import android.util.Pair;

import androidx.room.TypeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Column forms of the favourites database: a word list as one ":"-joined string, a folder's
 * dictionaries as "id:millis,..." (read back by DirectoryRecord.DictIdParser).
 */
public final class FavoritesConverters {
    private FavoritesConverters() {
    }

    @TypeConverter
    public static String fromWordList(String[] words) {
        // A null array is stored as the empty string, which toWordList reads back as null, so an
        // empty array also comes back as null.
        return words == null ? "" : TextUtils.join(":", words);
    }

    @TypeConverter
    public static String[] toWordList(String value) {
        return value == null || value.isEmpty() ? null : value.split(":");
    }

    @TypeConverter
    public static String fromDictIds(List<Pair<String, Long>> dictIds) {
        ArrayList<String> parts = new ArrayList<>();
        if (dictIds != null) {
            for (Pair<String, Long> pair : dictIds) {
                // Each pair gives "id:millis"; for example, ("en", 5) gives "en:5". A null or
                // empty list gives the empty string.
                parts.add(pair.first + ":" + pair.second);
            }
        }
        return TextUtils.join(",", parts);
    }

    @TypeConverter
    public static List<Pair<String, Long>> toDictIds(String value) {
        // A null column yields an empty list rather than null.
        return value == null ? new ArrayList<>() : BaseDBFavoritesManager.DirectoryRecord.DictIdParser.parseDictIds(value);
    }
}
