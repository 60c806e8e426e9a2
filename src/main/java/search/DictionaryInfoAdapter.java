/*
 * Shows the information entries in a RecyclerView through the shared article list adapter. Each
 * row uses the platform's one-line item layout, and each range change the entry collection reports
 * is passed on as the matching RecyclerView notification.
 */
package search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.info.InformationItem;
import app.info.InformationViewModel;
import app.observable.SearchCollectionView;
import app.observable.SearchCollectionView.ChangeType;
import app.ui.ArticleListAdapter;

/**
 * The entries listed under the drawer's Information entry: the dictionary's additional articles
 * and its About page.
 */
public final class DictionaryInfoAdapter extends ArticleListAdapter {

    public static final class InfoHolder extends ArticleViewHolder {
        public InfoHolder(android.view.View view) {
            super(view);
            // The platform's simple_list_item_1 layout keeps its only text view under
            // android.R.id.text1, so the inherited title field points at that view.
            titleView = view.findViewById(android.R.id.text1);
        }
    }

    public DictionaryInfoAdapter(SearchCollectionView<? extends InformationItem, Void> items, InformationViewModel viewModel) {
        super(items, viewModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onRangeChanged(ChangeType changeType, int start, int count) {
        switch (changeType) {
            case ITEM_RANGE_INSERTED:
                notifyItemRangeInserted(start, count);
                break;
            case ITEM_RANGE_REMOVED:
                notifyItemRangeRemoved(start, count);
                break;
            // Any change type other than an insertion or a removal is reported as a change of the
            // same range, so those rows are rebound in place.
            default:
                notifyItemRangeChanged(start, count);
        }
    }
}
