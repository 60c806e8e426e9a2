/*
 * Runs three callbacks, and each one acts on the object it was built with. In the load chain,
 * apply turns a requested date into the Single that downloads the word file. accept shows a hint
 * described by a (HintType, PendingHint) pair, and a list click passes the item on to the
 * controller's data holder.
 */
package com.galmefen.word_of_day;

import android.util.Pair;

import java.util.Date;

import app.ipc.RxAdapter;
import app.hint.HintType;
import app.hint.PendingHint;
import mappers.MapperGroup;
import navigation.NavigationBridge;
import settings.SettingsAccessException;
import settings.SettingTypeException;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

/**
 * The role depends on the target. apply needs a WotDManager, accept needs a WordOfDayFragment and
 * onItemClick a WotDListFragment. Any other target throws ClassCastException.
 */
public final class WotDDateFetcher implements Function, Consumer, WotDListAdapter.ItemClickListener {
    public final Object target;

    public WotDDateFetcher(Object target) {
        this.target = target;
    }

    @Override
    public Object apply(Object value) {
        Date date = (Date) value;
        WotDManager wotDManager = (WotDManager) this.target;
        Date epochDate = WotDManager.EPOCH_DATE;
        if (!epochDate.equals(date)) {
            Date lastUpdateDate;
            try {
                // The stored last-update date defaults to the epoch, so a missing setting looks
                // the same as "never updated".
                lastUpdateDate = wotDManager.settingsManager.getSetting(epochDate, "WORDS_OF_THE_DAY_FILE_LAST_UPDATE_DATE");
            } catch (SettingTypeException | SettingsAccessException e) {
                e.printStackTrace();
                // If the setting cannot be read, the epoch is used, and that forces the full
                // download below.
                lastUpdateDate = epochDate;
            }
            // A cached copy is asked for only when an update date is stored and it is not earlier
            // than the requested date. For example, an update stored for day N with a request for
            // day N or earlier takes this branch. An OkHttp only-if-cached request that finds no
            // cache entry answers 504, and WotDErrorHandler2 catches that.
            if (!epochDate.equals(lastUpdateDate) && !lastUpdateDate.before(date)) {
                return wotDManager.service.downloadWotDListFile("public, only-if-cached").map(new RxAdapter(6));
            }
        }
        // The remaining cases are an epoch request date, no stored update, or an update older than
        // the request. In each of these the file is fetched with a one-year max-age, and
        // MapperGroup(4, manager, date) runs on success.
        Single download = wotDManager.service.downloadWotDListFile(WotDManager.CACHE_CONTROL).map(new RxAdapter(6));
        MapperGroup mapper = new MapperGroup(4, wotDManager, date);
        return new SingleDoOnSuccess<>(download, mapper);
    }

    @Override
    public void accept(Object value) {
        Pair pair = (Pair) value;
        WordOfDayFragment wordOfDayFragment = (WordOfDayFragment) this.target;

        // A null pair shows nothing.
        if (pair != null) {
            HintType hintType = (HintType) pair.first;
            PendingHint pendingHint = (PendingHint) pair.second;
            WotDController controller = wordOfDayFragment.wotdManager;
            androidx.fragment.app.FragmentManager fragmentManager = wordOfDayFragment.getFragmentManager();
            NavigationBridge navigationBridge = controller.managerProvider;
            // The hint is shown only when the controller has a navigation bridge.
            if (navigationBridge != null) {
                navigationBridge.showHint(hintType, fragmentManager, pendingHint);
            }
        }
    }

    /**
     * A word chosen in the list becomes the active item, which opens its screen.
     */
    @Override
    public void onItemClick(WotDItem item) {
        ((WotDListFragment) this.target).controller.dataHolder.setActiveItem(item);
    }
}
