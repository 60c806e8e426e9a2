/*
 * Once the list adapter is ready, removes every listed article from favorites or history, chosen
 * by managerClassName. It first snapshots that store's contents, then posts a task half a second
 * later with this listener, the removed items and the snapshot. showSyncReport shows a toast of
 * counts and detaches the listener from the adapter.
 */
package app.search;

import com.galmefen.article_manager.ArticleManager;

import app.fragments.SearchFragmentHost;

import app.article.list2.HistoryModel;
import androidx.collection.ArraySet;
import app.observable.RangeList;
import app.observable.SearchCollectionView;
import app.ui.NavigationTask;
import app.util.ReportTask;

import android.os.Handler;
import android.widget.Toast;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.favorites_manager.FavoritesManager;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultsListener implements SearchCollectionView.SyncListener {

    public RangeList listAdapter;
    public String managerClassName;
    public ArticleManager manager;
    public HistoryModel historyManager;
    public FavoritesManager favoritesManager;
    public SearchCallbacks.Callback callback;

    public final void showSyncReport(ArrayList arrayList, List arrayList1, ArrayList arrayList2) {
        // items in the final list that were not there before the sync
        final List mergedCollection = new ArrayList<>(arrayList1);
        mergedCollection.removeAll(arrayList2);
        // The callback must be a SearchFragmentHost, or this cast throws.
        SearchFragmentHost host = (SearchFragmentHost) callback;
        // Example: 4 search results, a final list of 10 holding 2 items absent before gives "4 -
        // search result, 2 - added, 10 - final size"; 1 is the long toast duration.
        Toast.makeText(host.fragment.getActivity(),
                host.name + " manager:\n" + arrayList.size() + " - search result\n" + mergedCollection.size() + " - added\n" + arrayList1.size() + " - final size", 1)
                .show();
        // Detaches so later sync events no longer reach this listener.
        listAdapter.removeListener(this);
    }

    @Override
    public void onAttach() {
        if (listAdapter.ready) {
            // The set drops repeated articles, so three rows holding two equal items give a result
            // of two.
            ArraySet currentCollection = new ArraySet<>();
            for (int i = 0; i < listAdapter.getCount(); i++) {
                currentCollection.add((ArticleInfo) listAdapter.getItem(i));
            }
            final ArrayList searchResult = new ArrayList<>(currentCollection);

            Handler handler;
            // A manager name matching neither store deletes nothing and posts nothing.
            if (managerClassName.equals(FavoritesManager.class.getSimpleName())) {
                // Copied before deleting, so the posted task gets the favorites as they were
                // before removal.
                final ArrayList arrayList2 = new ArrayList<ArticleInfo>(favoritesManager.getFavorites());
                favoritesManager.deleteItems(searchResult);
                handler = new Handler();
                // The task runs 500 ms later on the handler's thread.
                handler.postDelayed(new ReportTask(this, searchResult, arrayList2, 1), 500);
            } else if (managerClassName.equals(HistoryModel.class.getSimpleName())) {
                final ArrayList arrayList3 = new ArrayList<>(historyManager.getArticles());
                historyManager.removeItems(searchResult);
                handler = new Handler();
                handler.postDelayed(new NavigationTask(this, searchResult, arrayList3, 1), 500);
            }
        }
    }
}
