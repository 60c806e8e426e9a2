/*
 * Installs a new item array and four maps into a dictionary manager, then rebuilds the manager's
 * lists of available dictionaries and packs. Each map is copied in under the manager's lock. The
 * union of keys from three of the maps decides which unbought items are eligible. After the lists
 * are rebuilt and sorted, the optional callback runs, the manager's initializing stream emits
 * false, and listeners are notified only if the manager's string form has changed since the last
 * notification.
 */
package app.async;

import groups.DictionaryGroup;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DictionaryPack;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class DictionaryListUpdater implements Runnable {

    public final DictionaryItem[] dictionaries;
    public final Map languageIndex;
    public final Map nameIndex;
    public final Runnable onFinished;
    public final ParagonDictionaryManager manager;
    public final Map trialIndex;
    public final Map typeIndex;

    /**
     * The maps are stored by reference and copied only when run executes. In argument order they
     * become the manager's subscriptions, subscription purchases, in-app purchases and in-app
     * prices.
     */
    public DictionaryListUpdater(ParagonDictionaryManager paragonDictionaryManager, DictionaryItem[] dictionaryItemArr, HashMap hashMap, HashMap hashMap2, HashMap hashMap3, HashMap hashMap4, Runnable runnable) {
        this.manager = paragonDictionaryManager;
        this.dictionaries = dictionaryItemArr;
        this.nameIndex = hashMap;
        this.languageIndex = hashMap2;
        this.typeIndex = hashMap3;
        this.trialIndex = hashMap4;
        this.onFinished = runnable;
    }

    @Override
    public final void run() {
        ParagonDictionaryManager paragonDictionaryManager = this.manager;
        DictionaryItem[] dictionaryItemArr = this.dictionaries;
        Map map = this.nameIndex;
        Map map2 = this.languageIndex;
        Map map3 = this.typeIndex;
        Map map4 = this.trialIndex;
        Runnable runnable = this.onFinished;
        // The array is assigned outside any lock, unlike the maps and lists below.
        paragonDictionaryManager.mAllDictionaries = dictionaryItemArr;
        synchronized (paragonDictionaryManager) {
            // Copying means later changes to the passed maps do not reach the manager.
            paragonDictionaryManager.mSubscriptions = new HashMap(map);
        }
        synchronized (paragonDictionaryManager) {
            paragonDictionaryManager.mSubscriptionPurchases = new HashMap(map2);
        }
        synchronized (paragonDictionaryManager) {
            paragonDictionaryManager.mInAppPurchases = new HashMap(map3);
        }
        synchronized (paragonDictionaryManager) {
            paragonDictionaryManager.mInAppPrices = new HashMap(map4);
        }
        // Keys of the map that becomes mInAppPurchases are left out of the eligibility set.
        HashSet hashSet = new HashSet();
        hashSet.addAll(map.keySet());
        hashSet.addAll(map2.keySet());
        hashSet.addAll(map4.keySet());
        synchronized (paragonDictionaryManager) {
            paragonDictionaryManager.mAvailableDictionaries = new ArrayList<>(dictionaryItemArr.length);
            paragonDictionaryManager.mAvailableDictionaryPacks = new ArrayList<>(dictionaryItemArr.length);
            for (DictionaryItem dictionaryItem : dictionaryItemArr) {
                boolean d = dictionaryItem.state.isBought();
                boolean z = false;
                // An empty key union makes every item eligible.
                if (hashSet.contains(dictionaryItem.id) || hashSet.isEmpty()) {
                    z = true;
                }
                // Bought items are always kept. Other items are kept only when eligible and not
                // removed from sale.
                if (d || (z && !dictionaryItem.isInitialBase)) {
                    // Kept items that are neither a Dictionary nor a DictionaryPack are added to
                    // neither list.
                    if (dictionaryItem instanceof Dictionary) {
                        paragonDictionaryManager.mAvailableDictionaries.add((Dictionary) dictionaryItem);
                    } else if (dictionaryItem instanceof DictionaryPack) {
                        DictionaryPack dictionaryPack = (DictionaryPack) dictionaryItem;
                        // Count bought dictionaries of the pack, stopping once the maximum is exceeded
                        int i = 0;
                        int i2 = 0;
                        while (true) {
                            int i3 = dictionaryPack.boughtMax;
                            if (i >= dictionaryItemArr.length || i2 > i3) {
                                // Example: with boughtMin 1 and boughtMax 2, three bought members
                                // stop the count at 3 > 2 and the pack is dropped, while one
                                // bought member keeps it.
                                if (dictionaryPack.boughtMin <= i2 && i2 <= dictionaryPack.boughtMax) {
                                    paragonDictionaryManager.mAvailableDictionaryPacks.add((DictionaryPack) dictionaryItem);
                                }
                                break;
                            } else {
                                DictionaryItem dictionaryItem2 = dictionaryItemArr[i];
                                // Null slots are skipped, and only bought items whose id is listed
                                // in the pack count.
                                if (dictionaryItem2 != null && dictionaryItem2.state.isBought() && dictionaryPack.dictionaryIds.contains(dictionaryItem2.id)) {
                                    i2++;
                                }
                                i++;
                            }
                        }
                    }
                }
            }
            // Only dictionaries are sorted; packs stay in array order.
            Collections.sort(paragonDictionaryManager.mAvailableDictionaries, DictionaryGroup.ORDER_COMPARATOR);
        }
        // The callback runs after the lists are built and before the initializing stream emits
        // false.
        if (runnable != null) {
            runnable.run();
        }
        paragonDictionaryManager.initializing.onNext(Boolean.FALSE);
        synchronized (paragonDictionaryManager.mDictionaryListeners) {
            String paragonDictionaryManager2 = paragonDictionaryManager.toString();
            // Listeners fire only when the manager's toString differs from the stored
            // mSearchQuery. The new value is then stored, so later runs with the same value notify
            // nobody.
            if (!paragonDictionaryManager.mSearchQuery.equals(paragonDictionaryManager2)) {
                // Iterating a copy keeps the loop intact if a listener adds or removes listeners
                // during its callback.
                for (DownloadController.DictionaryChangeListener onDictionaryListChanged : new ArrayList<DownloadController.DictionaryChangeListener>(paragonDictionaryManager.mDictionaryListeners)) {
                    onDictionaryListChanged.onDictionaryListChanged();
                }
                paragonDictionaryManager.mSearchQuery = paragonDictionaryManager2;
            }
        }
    }
}
