/*
 * Shows one header tab per dictionary direction of a full-text search result, where each tab's
 * item is itself a data source of articles. setData swaps the outer source, moving the observer
 * registration from the old source to the new one and clearing the selection. Tapping a tab or
 * calling select records its position and hands that tab's article source to the selection
 * listener. Tabs with no items that are still loading are collapsed to zero size and restored once
 * they have something to show.
 */
package com.galmefen.search;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmefen.article_manager.Article;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.BatchSearch;
import com.galmefen.search_ui.R;
import com.galmefen.utils_slovoed.collection.DataSource;
import com.galmefen.utils_slovoed.font.FontsUtils;

public class FtsTabAdapter extends RecyclerView.Adapter {

    private DataSource.DataObserver dataObserver;
    private DataSource<DataSource<Article, BatchSearch>, Dictionary.Direction> data;
    private SelectionListener selectionListener;
    /**
     * Position of the chosen tab, or -1 after setData, so no header draws as selected until a tap
     * or select.
     */
    private int selected;

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void bindHolder(HeaderViewHolder holder, int position) {
        holder.bind(data.getItem(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HeaderViewHolder) holder, position);
    }

    public HeaderViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.oad_fts_tab_view, parent, false);
        return new HeaderViewHolder(itemView);
    }

    /**
     * Set this before setData: the observer held at that moment is the one registered, and
     * unregistering always uses whatever observer the field holds now.
     */
    void setDataObserver(DataSource.DataObserver observer) {
        dataObserver = observer;
    }

    void setData(DataSource<DataSource<Article, BatchSearch>, Dictionary.Direction> data) {
        selected = -1;
        if (this.data != null)
            this.data.unregisterObserver(dataObserver);
        this.data = data;
        if (this.data != null) {
            this.data.registerObserver(dataObserver);
        }
        notifyDataSetChanged();
    }

    int getSelected() {
        return selected;
    }

    DataSource<DataSource<Article, BatchSearch>, Dictionary.Direction> getData() {
        return data;
    }

    /**
     * Unlike a tap, this also detaches the observer from the outer source, so its later changes
     * are no longer reported here; the selection listener must already be set.
     */
    void select(int ruleId) {
        data.unregisterObserver(dataObserver);
        selected = ruleId;
        selectionListener.onDataSelected(data.getItem(ruleId));
    }

    interface SelectionListener {
        void onDataSelected(DataSource<Article, BatchSearch> articleBatchSearchDataSource);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View view;
        private ViewGroup.LayoutParams savedLayoutParams;

        private TextView header;

        HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            header = (TextView) view.findViewById(R.id.fts_header);
            view.setOnClickListener(this);
        }

        void bind(DataSource<Article, BatchSearch> data, int position) {
            Context context = view.getContext();

            // A tab shows once loading has finished, even with zero hits, or while still loading
            // if hits already exist; e.g. a direction still loading with 0 items collapses, and
            // the same direction loaded with 0 items shows.
            if (data.isLoaded() || data.size() != 0) {
                if (view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                    view.setLayoutParams(savedLayoutParams);
                }
                // The selected tab gets the highlighted background and blue text; all others get
                // the plain background and dark gray text.
                header.setBackground(context.getDrawable(selected == position ? R.drawable.fts_header_selected : R.drawable.fts_header));
                header.setTextColor(context.getResources().getColor(selected == position ? R.color.blue : R.color.darkgray));
                header.setText(data.getHeader().title.getText(context));
                FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD, header);
            } else {
                // Empty tabs are collapsed; the layout params are kept to restore them later
                if (view.getVisibility() != View.GONE) {
                    // Captured only while the view is still visible, so a second collapse doesn't
                    // replace the original params with the 0x0 ones set below.
                    savedLayoutParams = view.getLayoutParams();
                }
                view.setVisibility(View.GONE);
                view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }
        }

        @Override
        public void onClick(View v) {
            // Selection is stored as the adapter position, the same index that bind compares
            // against.
            selected = getAdapterPosition();
            selectionListener.onDataSelected(data.getItem(selected));
        }
    }
}
