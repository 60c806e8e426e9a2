/*
 * Passes one ItemInfo and its list of items to every observer registered in the manager's
 * mLicenseListeners, each through onItemsUpdated.
 */
package app.async;

import android.os.Handler;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import items.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public final class DictionaryNotifier implements Runnable {
    public final List items;
    public final ParagonDictionaryManager dictionaryManager;
    public final ItemInfo info;

    public DictionaryNotifier(ParagonDictionaryManager dictionaryManager, ItemInfo info, List items) {
        this.dictionaryManager = dictionaryManager;
        this.info = info;
        this.items = items;
    }

    public final void run() {
        Handler mainHandler = ParagonDictionaryManager.mainHandler;
        ParagonDictionaryManager dictionaryManager = this.dictionaryManager;
        // Iterating over a copy means observers that register or unregister during the callback do
        // not disturb this loop. Those changes take effect on the next run.
        for (DownloadController.DictionaryObserver dictionaryObserver : new ArrayList<>(dictionaryManager.mLicenseListeners)) {
            // The items list must actually be an ArrayList, otherwise this cast throws
            // ClassCastException.
            dictionaryObserver.onItemsUpdated(info, (ArrayList) items);
        }
    }
}
