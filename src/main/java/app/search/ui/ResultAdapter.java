/*
 * Adapter base over a SearchCollectionView of ArticleItemList results. The item count comes from
 * that view. Each holder, once given its adapter, records the tapped position as selectedPosition
 * and hands the item at that position to the click listener.
 */
package app.search.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.observable.SearchCollectionView;
import search.ArticleItemList;

import com.galmefen.dictionary_manager.Dictionary;

public abstract class ResultAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {


    public SearchCollectionView<ArticleItemList, Dictionary.Direction> items;
    public int selectedPosition;
    public ItemClickListener clickListener;
    public SearchCollectionView.Observer observer;

    @Override
    public final int getItemCount() {
        // With no items attached the list counts as empty rather than failing.
        return items == null ? 0 : items.getCount();
    }

    public interface ItemClickListener {
        void onSearchResult(ArticleItemList items);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ViewGroup.LayoutParams layoutParams;


        public ResultAdapter<? extends RecyclerView.ViewHolder> adapter;

        @Override
        public final void onClick(View view) {
            if (adapter != null && adapter.items != null) {
                // selectedPosition is written even when no listener is set, so the selection is
                // kept without a listener.
                adapter.selectedPosition = getAdapterPosition();
                ItemClickListener listener = adapter.clickListener;
                if (listener != null) {
                                        ArticleItemList result = adapter.items.getItem(adapter.selectedPosition);
                    listener.onSearchResult(result);
                }
            }
        }


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }



}
