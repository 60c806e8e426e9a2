package app.fragments;

import androidx.fragment.app.Fragment;

import app.search.SearchCallbacks;

/**
 * The test-mode search callback: the screen a sync report is shown over and the name of the
 * manager it reports on (SearchResultsListener.showSyncReport).
 */
public final class SearchFragmentHost implements SearchCallbacks.Callback {
    public final Fragment fragment;
    public final String name;

    public SearchFragmentHost(Fragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }
}
