/*
 * Restores the last used dictionary once. It reads the dictionary id from preferences and removes
 * it, then looks up the direction index saved under that id in the Settings preferences and asks
 * the repository for that direction.
 */
package app.trial;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

import data.DirectionRepository;

public final class LastDictionaryRestorer {
  public static DictionaryAndDirection restoreLastDictionary(Context context, DirectionRepository repository) {
    SharedPreferences preferences = context.getSharedPreferences("lapp_normal", 0);

    try {
      String dictionaryId = preferences.getString("last_product_id", null);
      if (!TextUtils.isEmpty(dictionaryId)) {
        // The id is removed before the lookup, so a later call returns null even if this one finds
        // no direction.
        preferences.edit().remove("last_product_id").apply();
        Dictionary.DictionaryId entry = new Dictionary.DictionaryId(dictionaryId);

        int direction;
        try {
          SharedPreferences settings = context.getSharedPreferences("Settings", 0);
          // A stored value of the wrong type falls back to index 0. The outer catch covers a
          // stored id that is not a string.
          direction = settings.getInt("activeListIndex_" + dictionaryId, 0);
        } catch (ClassCastException ignored) {
          direction = 0;
        }
        Dictionary.Direction lastDirection = repository.getDirection(entry, direction);
        // A null direction from the repository yields null rather than a partial result.
        return lastDirection != null ? new DictionaryAndDirection(entry, lastDirection) : null;
      }
    } catch (ClassCastException ignored) {
    }
    return null;
  }
}
