/*
 * Storage-set adapter that starts empty, outside selection mode, and inflates the same row layout
 * for every set. Each FlexEntryViewHolder is built through the overridable createViewHolder. It
 * sets up a wrapping flexbox list of the set's components, each list with its own ArticleAdapter.
 * It also fills a status label for whether the set is on the device or external, and it sizes a
 * bar to show used against total space on the set's first volume.
 */
package app.dictionary.ui;

import app.sources.SourceWrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager_ui.R;

import app.async.ClickDispatcher;
import events.EventBus;
import app.ui.DispatchingCallback;
import storage.StorageVolume;
import storage.StorageVolumeSet;

import java.util.ArrayList;

public class FlexEntryAdapter extends DictionaryEntryAdapter
{
    public final SourceWrapper sizeFormatter;

    public FlexEntryAdapter(final FragmentActivity fragment, final DictionaryManager dictionaryManager, final Dictionary dictionary) {
        this.items = new ArrayList();
        this.selectionMode = false;

        this.fragment = fragment;
        this.dictionaryManager = dictionaryManager;
        this.dictionary = dictionary;
        this.sizeFormatter = new SourceWrapper(7);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return this.createViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_entry, viewGroup, false));
    }

    /**
     * Overridable factory that onCreateViewHolder uses for every row; EntryViewHolder's
     * constructor requires the result to be a FlexEntryViewHolder.
     */
    public EntryViewHolder createViewHolder(final View view) {
        return (EntryViewHolder)new FlexEntryViewHolder(view);
    }

    public class FlexEntryViewHolder extends EntryViewHolder
    {
        /**
         * Assigned only after the super constructor has run setupViews, so it is still null inside
         * setupViews.
         */
        public final FlexEntryAdapter adapter = FlexEntryAdapter.this;
        public FlexEntryViewHolder(final View view) {
            super(view);
        }

        @Override
        public final void bindPrices(final StorageVolumeSet set) {
            final DownloadController controller = EventBus.getDownloadController();
            // Only the first volume of the set is measured, and an empty volume list throws here.
            final long i = controller.getAvailableSize(set.getVolumes().get(0).path);
            final long z = controller.getTotalSize(set.getVolumes().get(0).path);
            final TextView textView = (TextView)this.itemView.findViewById(R.id.tv_article_total_price);
            final Context context = this.itemView.getContext();
            final int n = 2131820655;
            final SourceWrapper sizeFormatter = FlexEntryAdapter.this.sizeFormatter;
            sizeFormatter.getClass();
            final String o = SourceWrapper.formatSize(i);
            final SourceWrapper sizeFormatter2 = FlexEntryAdapter.this.sizeFormatter;
            sizeFormatter2.getClass();
            textView.setText((CharSequence)context.getString(n, new Object[] { o, SourceWrapper.formatSize(z) }));
            // This is the used share of the total as a percentage. Example: total 1000 and
            // available 250 give 750 / 1000 * 100 = 75. A total of 0 gives NaN, which casts to 0.
            int n2 = (int)((z - i) / (double)z * 100.0);
            // A small nonzero use is raised to 3 so it still shows. Example: total 1000 and
            // available 990 give 1, which is raised to 3; with nothing used, i equals z and the
            // share stays 0.
            if (n2 < 3 && i < z) {
                n2 = 3;
            }
            final ViewGroup.LayoutParams layoutParams = this.itemView.findViewById(R.id.empty_space).getLayoutParams();
            ((LinearLayout.LayoutParams)layoutParams).weight = (float)n2;
            this.itemView.findViewById(R.id.empty_space).setLayoutParams(layoutParams);
            final ViewGroup.LayoutParams layoutParams2 = this.itemView.findViewById(R.id.discount_space).getLayoutParams();
            ((LinearLayout.LayoutParams)layoutParams2).weight = (float)(100 - n2);
            this.itemView.findViewById(R.id.discount_space).setLayoutParams(layoutParams2);
        }

        @Override
        public final void bindStatus(final StorageVolumeSet set) {
            final TextView textView = (TextView)this.itemView.findViewById(R.id.dv_data_status);
            // The checks are not exclusive: if both hold, the external text is set last and wins.
            // If neither holds, the label keeps its earlier text.
            if (set.isNoneRemovable()) {
                textView.setText(R.string.on_device_status);
            }
            if (set.isAllRemovable()) {
                textView.setText(R.string.on_external_status);
            }
        }

        @Override
        public final void setupViews() {
            final View d = this.itemView;
            final RecyclerView articlesRecyclerView = (RecyclerView)d.findViewById(R.id.articles_recycler_view);
            final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(d.getContext());
            // 1 is FlexWrap.WRAP, so items flow onto new lines.
            layoutManager.setFlexWrap(1);
            articlesRecyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer list.
            articlesRecyclerView.setNestedScrollingEnabled(false);
            // Created here, inside the EntryViewHolder constructor, so it exists before
            // onBindViewHolder uses it.
            articlesRecyclerView.setAdapter(this.articlesAdapter = new ArticleAdapter(new DispatchingCallback(4, (Object)this)));
            this.radioButton = (RadioButton)d.findViewById(R.id.radioButton);
            (this.clickableView = d.findViewById(R.id.clickable_view)).setOnClickListener((View.OnClickListener)new ClickDispatcher(2, (Object)this));
        }
    }
}
