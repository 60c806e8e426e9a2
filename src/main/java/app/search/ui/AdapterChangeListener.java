/*
 * Forwards range changes reported by a SearchCollectionView to the wrapped RecyclerView adapter,
 * so the list redraws only the rows that were inserted, removed or changed.
 */
package app.search.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.observable.SearchCollectionView;

import com.galmefen.search_manager.BaseSearchResultCollectionViewAdapter;

public final class AdapterChangeListener implements SearchCollectionView.ChangeListener {

    @NonNull
    public final BaseSearchResultCollectionViewAdapter adapter;

    public AdapterChangeListener(@NonNull BaseSearchResultCollectionViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onRangeChanged(SearchCollectionView.ChangeType type, int positionStart, int itemCount) {
        RecyclerView.Adapter<?> recyclerAdapter = this.adapter;
        // The switch is on the ordinal: 0 maps to insertion, 1 to removal and 2 to change, and any
        // other ordinal is ignored. Reordering the ChangeType constants would send the wrong
        // notification.
        switch (type.ordinal()) {
            case 0: {
                recyclerAdapter.notifyItemRangeInserted(positionStart, itemCount);
                break;
            }
            case 1: {
                recyclerAdapter.notifyItemRangeRemoved(positionStart, itemCount);
                break;
            }
            case 2: {
                recyclerAdapter.notifyItemRangeChanged(positionStart, itemCount);
                break;
            }
        }
    }
}
