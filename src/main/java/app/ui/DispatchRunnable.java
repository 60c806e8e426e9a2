/*
 * Runs one of several deferred UI actions selected by kind, casting target and payload for that
 * kind. Kind 0 flags the dictionary list to open, kind 1 scrolls a list to a saved position, and
 * kind 2 scrolls search results to the search view's position. Any other kind delivers payload to
 * a ResultCallback's onResult.
 */
package app.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import callbacks.ResultCallback;
import app.core.fragment.args.FragmentArgs;
import screens.ScreenType;
import app.observable.SearchCollectionView;
import app.search.ui.IntPair;
import app.search.ui.SearchFragment2;

import com.galmefen.navigation_manager.BaseNavigationUi;

import java.lang.ref.WeakReference;

final public class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            {
                BaseNavigationUi navigationUi = (BaseNavigationUi) target;
                WeakReference fragmentRef = (WeakReference) payload;
                // Skipped if the weakly referenced object has been collected.
                if (fragmentRef.get() != null) {
                    Bundle dataBundle = new Bundle();
                    dataBundle.putBoolean(FragmentArgs.OPEN_DICTIONARY_LIST, true);
                    navigationUi.controller.saveScreenData(ScreenType.Dictionaries, dataBundle);
                }
                return;
            }
            case 1:
            {
                LinearLayoutManager lm = (LinearLayoutManager) target;
                IntPair fixedPosition = (IntPair) payload;
                // row is the adapter position and column the pixel offset from the top edge; for
                // example, row 12 with column -30 puts item 12 thirty pixels above the list's top
                // edge.
                lm.scrollToPositionWithOffset(fixedPosition.row, fixedPosition.column);
                return;
            }
            case 2:
            {
                SearchFragment2 fragment = (SearchFragment2) target;
                LinearLayoutManager recyclerLayoutManager = (LinearLayoutManager) fragment.resultsRecycler.getLayoutManager();
                SearchCollectionView searchView = (SearchCollectionView) payload;
                // Scrolls once per typing burst: userTyping is cleared after the jump, so later
                // runs leave the user's scroll alone until the flag is set again. A recycler with
                // no layout manager is skipped.
                if (recyclerLayoutManager != null && fragment.userTyping) {
                    recyclerLayoutManager.scrollToPositionWithOffset(searchView.getPosition(), 0);
                    fragment.userTyping = false;
                }
                return;
            }
            default:
            {
                ResultCallback callback = (ResultCallback) target;
                callback.onResult(payload);
            }
        }
    }
}
