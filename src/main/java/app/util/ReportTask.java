package app.util;

import app.search.SearchResultsListener;

import java.util.ArrayList;

/**
 * The favourites' sync report, posted by SearchResultsListener after it deleted the search results
 * from the favourites: the results (v0) and the favourites before (v1) are reported with the
 * favourites now. Kind 1 is the only kind posted; app.ui.NavigationTask's kind 1 is the history's
 * report.
 */
public final class ReportTask implements Runnable {
    public final Object target;
    public final Object v0;
    public final Object v1;
    public final int kind;

    public ReportTask(Object target, Object v0, Object v1, int kind) {
        this.target = target;
        this.v0 = v0;
        this.v1 = v1;
        this.kind = kind;
    }

    @Override
    public void run() {
        SearchResultsListener listener = (SearchResultsListener) target;
        listener.showSyncReport((ArrayList) v0, listener.favoritesManager.getFavorites(), (ArrayList) v1);
    }
}
