/*
 * Supplies dictionaries for test mode from a DownloadController that must be set before use.
 */
package app.search;

import app.news.SettingsStore;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DownloadController;

import java.util.ArrayList;

/**
 * Provides dictionaries in test mode.
 */

public final class TestDictionaryProvider implements SearchCallbacks {

    public SearchResultsListener syncListener;

    public DownloadController dictionaryManager;
    public Class dictionaryClass;
    public SettingsStore settings;

    /**
     * Returns the dictionaries whose state is active, leaving out subscription purchases.
     *
     * @return list of matching dictionaries.
     */
    public final ArrayList getNonPurchasedDictionaries() {
        // Without a controller no list can be built, so the call fails instead of returning empty.
        if (dictionaryManager == null) {
            throw new UnsupportedOperationException("Dictionary Manager not registered in Test Mode");
        }
        ArrayList<Dictionary> dictionaries = dictionaryManager.getDictionaries();
        ArrayList<DictionaryItem> nonPurchased = new ArrayList<>();
        for (Dictionary dictionary : dictionaries) {
            Dictionary.State state = dictionary.state;
            // Only full-access dictionaries pass, minus PURCHASED_SUBS. For example, one
            // full-access dictionary and one PURCHASED_SUBS dictionary yield a list of one; an
            // empty controller list yields an empty result.
            if (state.isFullAccess() && !state.equals(Dictionary.State.PURCHASED_SUBS)) {
                nonPurchased.add(dictionary);
            }
        }
        return nonPurchased;
    }
}
