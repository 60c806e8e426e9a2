/*
 * Binds one row per dictionary from a collection of per-dictionary search results, showing each
 * dictionary's title and highlighting the row at the selected position. Rows whose search has
 * finished with no results are collapsed to zero size, and are restored with their saved layout
 * params once they have results or are still loading. Each row's holder handles its own clicks
 * through the adapter it stores.
 */
package app.search.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.observable.SearchCollectionView;
import search.ArticleItemList;
import search.ArticleListState;
import app.layout.LayoutHelper;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.font.FontsUtils;

public final class DictionaryAdapter extends ResultAdapter<RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder item_view_holder = (ItemViewHolder) viewHolder;
        SearchCollectionView<ArticleItemList, Dictionary.Direction> articles = items;

        if (articles != null) {
            // getItem(position) gives the search collection for the dictionary in that row; a null
            // outer collection leaves the holder unbound.
            SearchCollectionView dictionary_articles = articles.getItem(position);

            // Rows of finished searches without results are collapsed.
            if (dictionary_articles.isReady() && 0 == dictionary_articles.getCount()) {
                // Params are saved only while the row is still visible, so binding an already
                // collapsed row does not overwrite them with the 0 by 0 params set below.
                if (item_view_holder.itemView.getVisibility() != View.GONE) {
                    item_view_holder.layoutParams = item_view_holder.itemView.getLayoutParams();
                }

                item_view_holder.itemView.setVisibility(View.GONE);
                // Together with GONE, the 0 by 0 params give the collapsed row no size.
                item_view_holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                if (item_view_holder.itemView.getVisibility() == View.GONE) {
                    item_view_holder.itemView.setVisibility(View.VISIBLE);
                    item_view_holder.itemView.setLayoutParams(item_view_holder.layoutParams);
                }

                if (null != item_view_holder.title) {
                    // The title text comes from the metadata of the row's collection, which must
                    // be an ArticleListState.
                    item_view_holder.title.setText(((ArticleListState) dictionary_articles.getMetadata()).textProvider.getText());
                }
            }

            Context context = item_view_holder.itemView.getContext();

            if (null != item_view_holder.title) {
                // Background and text color are set on every bind, collapsed or not, so a recycled
                // holder never keeps the selection look of its previous row.
                item_view_holder.title.setBackground(context.getDrawable(selectedPosition == position ? 2131230864 : 2131230863));
                item_view_holder.title.setTextColor(context.getResources().getColor(selectedPosition == position ? 2131099652 : 2131099663));
            }

            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, item_view_holder.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutHelper.inflate(parent, 2131493048, parent, false);
        return new DictionaryAdapter.ItemViewHolder(item, this);
    }

    public final class ItemViewHolder extends ResultAdapter.ViewHolder {
        public ItemViewHolder(View item, ResultAdapter<? extends RecyclerView.ViewHolder> outer_adapter) {
            super(item);
            adapter = outer_adapter;
            // The holder listens to clicks on the whole row view.
            item.setOnClickListener(this);
            title = item.findViewById(2131296599);
        }

    }
}
