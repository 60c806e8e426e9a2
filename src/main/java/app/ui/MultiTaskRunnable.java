/*
 * Runs one of several unrelated deferred tasks, chosen by the caseIndex given at construction.
 * input is cast to a different type in each case, so the caller must pair every index with the
 * matching object type. The cases widen a details button, restore the last dictionary, reset the
 * search mode, reconnect a license hub, re-enable a back state, drop cached favorites, show a
 * sorting popup and focus a view with the keyboard. Any index without its own case, including 4,
 * clears a history load task.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.listeners.RestoreListener;
import app.trial.LastDictionaryRestorer;
import com.galmefen.native_engine.SearchType;
import app.search.ui.SearchFragment2;
import pair.ViewState;
import app.ui3.BaseSortingView;
import com.torvibex.tcplugins_ntfs_ro.trial.license.CommunicatorLicenseRequestResultGetter;
import com.galmefen.article_manager.ArticleSearchPresenter;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DictionaryDetailsAdapter;
import com.galmefen.dictionary_manager.CatalogFragment;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.favorites_manager.BaseFavoritesFragment;
import com.galmefen.history_manager.BaseDBHistoryManager;

public final class MultiTaskRunnable implements Runnable {
    public final int caseIndex;
    public final Object input;

    public MultiTaskRunnable(int caseIndex, Object input) {
        this.caseIndex = caseIndex;
        this.input = input;
    }

    public MultiTaskRunnable(androidx.fragment.app.Fragment fragment, Dictionary.DictionaryId dictionaryId) {
        this.caseIndex = 0;
        this.input = fragment;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) this.input;
                if (!(fragment instanceof CatalogFragment)) {
                    return;
                }
                return;
            case 1:
                DictionaryDetailsAdapter.DetailsViewHolder detailsViewHolder = (DictionaryDetailsAdapter.DetailsViewHolder) this.input;
                if (detailsViewHolder.actionButton != null) {
                    // Clearing the text first makes the comparison restart from zero. Each line is
                    // padded with four spaces; with lines "abc" and "abcdef", the lengths 7 and 10
                    // leave "abcdef    ", and ties keep the earlier line.
                    detailsViewHolder.actionButton.setText("");
                    // Size the button to the longest detail line
                    for (String str : detailsViewHolder.getDetailLines(detailsViewHolder.actionButton.getContext())) {
                        if (str.concat("    ").length() > detailsViewHolder.actionButton.getText().length()) {
                            detailsViewHolder.actionButton.setText(str.concat("    "));
                        }
                    }
                    return;
                }
                return;
            case 2:
                ParagonDictionaryManager paragonDictionaryManager = (ParagonDictionaryManager) this.input;
                Handler handler = ParagonDictionaryManager.mainHandler;
                // Holding the manager's lock makes restoring and selecting one step with respect
                // to other code that synchronizes on the same manager.
                synchronized (paragonDictionaryManager) {
                    Context context = paragonDictionaryManager.mAppContext;
                    DictionaryAndDirection restoreLastDictionary = LastDictionaryRestorer.restoreLastDictionary(context, new RestoreListener(context, paragonDictionaryManager));
                    // A null result means nothing was restored, and the current selection stays as
                    // it is.
                    if (restoreLastDictionary != null) {
                        paragonDictionaryManager.selectDictionaryAndDirection(restoreLastDictionary);
                    }
                }
                return;
            case 3:
                SearchFragment2 searchFragment2 = (SearchFragment2) this.input;
                // The search type is switched before onPopupHidden runs, and the full-text tab
                // index is reset to 0 last.
                searchFragment2.controller.setSearchType(SearchType.SEARCH_TYPE_DID_YOU_MEAN);
                searchFragment2.onPopupHidden();
                searchFragment2.selectedFtsTab = 0;
                return;
            case 5:
                CommunicatorLicenseRequestResultGetter communicatorLicenseRequestResultGetter = (CommunicatorLicenseRequestResultGetter) this.input;
                synchronized (communicatorLicenseRequestResultGetter) {
                    // Connects only when reconnects are allowed and no hub connection exists.
                    // reconnectTask is cleared in every case, whether or not connect ran, all
                    // under the getter's lock.
                    if (communicatorLicenseRequestResultGetter.reconnectAllowed && communicatorLicenseRequestResultGetter.hubConnection == null) {
                        communicatorLicenseRequestResultGetter.connect();
                    }
                    communicatorLicenseRequestResultGetter.reconnectTask = null;
                }
                return;
            // Index 6 sets the presenter's back state to enabled, and index 7 nulls the
            // directory's cached article list.
            case 6:
                ((ArticleSearchPresenter) this.input).backState = ViewState.enabled;
                return;
            case 7:
                ((BaseDBFavoritesManager.FavoriteDirectory) this.input).cachedArticles = null;
                return;
            case 8:
                BaseFavoritesFragment baseFavoritesFragment = (BaseFavoritesFragment) this.input;
                // The popup is shown only when the flag is set and either no popup exists yet or
                // the existing one has not applied sorting.
                if (baseFavoritesFragment.showSortingPopup) {
                    BaseSortingView sortingPopup = baseFavoritesFragment.sortingPopup;
                    if (sortingPopup == null || !sortingPopup.sortingApplied) {
                        baseFavoritesFragment.getSortingPopup().show();
                    }
                }
                return;
            case 9:
                View view = (View) this.input;
                // If the view cannot take focus, no keyboard is requested. "input_method" is
                // Context.INPUT_METHOD_SERVICE.
                if (view != null && view.requestFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        // Flag 2 is InputMethodManager.SHOW_FORCED.
                        inputMethodManager.showSoftInput(view, 2);
                        return;
                    }
                    return;
                }
                return;
            // Reached by every index without its own case.
            default:
                ((BaseDBHistoryManager.HistoryLoadState) this.input).loadTask = null;
                return;
        }
    }
}
