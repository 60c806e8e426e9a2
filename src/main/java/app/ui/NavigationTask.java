/*
 * Runs one of two deferred UI steps chosen by kind, on a target cast to the type that kind
 * expects. Kind 0 stores a dictionary to show as Dictionaries screen data, without posting further
 * work as LicenseFeatureTask kind 0 does. Kind 1 reads the history articles and passes them,
 * between two supplied lists, to a sync report.
 */
package app.ui;

import android.os.Bundle;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.navigation_manager.BaseNavigationUi;

import app.search.SearchResultsListener;
import app.core.fragment.args.FragmentArgs;
import screens.ScreenType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Kind 0 opens dictionary details and kind 1 shows the sync report; any other kind does nothing.
 */
public final class NavigationTask implements Runnable {
    // selects which body run() executes
    public final int kind;
    public final Object target;
    public final Object v0;
    public final Object v1;

    public NavigationTask(Object target, Object v0, Object v1, int kind) {
        this.kind = kind;
        this.target = target;
        this.v0 = v0;
        this.v1 = v1;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BaseNavigationUi baseNavigationUi = (BaseNavigationUi) this.target;
                baseNavigationUi.getClass();
                // Data is stored only while the weak reference in v0 still holds its referent. v1
                // must be a DictionaryId.
                if (((WeakReference) this.v0).get() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(FragmentArgs.SHOW_DICTIONARY, true);
                    bundle.putParcelable(FragmentArgs.SHOWN_DICTIONARY_ID, (Dictionary.DictionaryId) this.v1);
                    ScreenType screenType = ScreenType.Dictionaries;
                    baseNavigationUi.controller.saveScreenData(screenType, bundle);
                }
                return;
            }
            case 1: {
                SearchResultsListener searchResultsListener = (SearchResultsListener) this.target;
                List<ArticleInfo> h = searchResultsListener.historyManager.getArticles();
                // v0 and v1 must be ArrayLists or the casts throw. The history list is read fresh
                // on each run and passed as the middle argument.
                ArrayList import_dicts = (ArrayList) (List) this.v0;
                searchResultsListener.showSyncReport(import_dicts, h, (ArrayList) (List) this.v1);
                return;
            }
        }
    }
}
