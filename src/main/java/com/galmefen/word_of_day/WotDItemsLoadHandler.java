/*
 * Two steps tied to one WotDManager. apply counts the items in a list that are not yet viewed, and
 * accept ends a load by clearing the loading flag and publishing the loaded list.
 */
package com.galmefen.word_of_day;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class WotDItemsLoadHandler implements Function, Consumer {
    public final WotDManager manager;

    public WotDItemsLoadHandler(WotDManager wotDManager) {
        this.manager = wotDManager;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        int size = 0;
        for (WotDItem item : (List<WotDItem>) obj) {
            if (!item.isViewed()) {
                size++;
            }
        }
        // An empty list gives 0.
        return size;
    }

    @Override
    public void accept(Object obj) throws Exception {
        List list = (List) obj;
        WotDManager wotDManager = this.manager;
        // The loading flag drops to false before the new list is emitted, so loading observers see
        // the change first.
        wotDManager.setLoading(false);
        wotDManager.setWotDItems(list);
    }
}
