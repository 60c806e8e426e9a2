/*
 * Adapter for the list of dictionaries, which it reads from the controller once, at construction.
 * It also observes a list, and on each change it records whether that list holds more than one
 * item. Each live item binder then refreshes its download button, whose visibility depends on that
 * flag. Binders join a weak set when createBinder makes them, so binders that nothing else
 * references drop out without explicit removal. Each binder looks up its views, gives its text
 * views the same font and builds a DownloadAdapter for the dictionary's details.
 */
package app.dictionary.ui;

import app.sources.SourceWrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.BaseDictionaryAdapter;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryCallbacks2;
import com.galmefen.dictionary_manager.DictionaryDetailsAdapter;
import com.galmefen.dictionary_manager.DictionaryItemBinder;
import com.galmefen.dictionary_manager.DictionaryController;
import com.galmefen.dictionary_manager_ui.R;
import com.galmefen.utils_slovoed.font.FontsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class DictionaryListAdapter extends BaseDictionaryAdapter implements Observer {
    /**
     * Starts false, so download buttons stay GONE until the first onChanged reports more than one
     * item.
     */
    public boolean hasMultipleItems = false;
    /**
     * Weak-keyed set. Holders are never removed here; they drop out once they are garbage
     * collected.
     */
    public final Set<DictionaryItemViewHolder> boundHolders = Collections.<DictionaryItemViewHolder>newSetFromMap((Map<DictionaryItemViewHolder, Boolean>)new WeakHashMap<DictionaryItemViewHolder, Boolean>());

    public DictionaryListAdapter(final BaseDictionaryAdapter.OnDictionaryClickListener dictionaryItemCallbacks, final DictionaryController controller) {
        super(controller, dictionaryItemCallbacks, R.layout.dictionary_item_list);
        // Arrays.asList gives a fixed-size list view of the returned array, read once here.
        this.items = Arrays.asList(this.controller.getDictionaries());
        this.notifyDataSetChanged();
    }

    @Override
    public final void onChanged(final Object o) {
        // The observed value must be a List, or the cast throws. Example: a list of two gives
        // true, and one or zero gives false.
        this.hasMultipleItems = ((List)o).size() > 1;
        final Iterator<DictionaryItemViewHolder> iterator = this.boundHolders.iterator();
        while (iterator.hasNext()) {
            // Each binder still held recomputes its button through getButtonVisibility.
            iterator.next().updateDownloadButton();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // The layout comes from the base adapter's viewType field, and the n argument is unused.
        return new DictionaryListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.viewType, viewGroup, false));
    }

    public final class DictionaryListViewHolder extends DictionaryViewHolder
    {
        public DictionaryListViewHolder(final View view) {
            super(view);
        }

        @Override
        public final DictionaryItemBinder createBinder(final View view, final DictionaryCallbacks2 dictionaryCallbacks2, final BaseDictionaryAdapter.OnDictionaryClickListener itemCallbacks) {
            final DictionaryItemViewHolder dictionaryItemViewHolder = new DictionaryItemViewHolder(view, dictionaryCallbacks2, itemCallbacks);
            // Registering here is what lets onChanged reach this binder later.
            DictionaryListAdapter.this.boundHolders.add(dictionaryItemViewHolder);
            return dictionaryItemViewHolder;
        }
    }

    public final class DictionaryItemViewHolder extends DictionaryItemBinder
    {
        public DictionaryItemViewHolder(final View view, final DictionaryCallbacks2 dictionaryCallbacks2, final BaseDictionaryAdapter.OnDictionaryClickListener dictionaryItemCallbacks) {
            super(view, dictionaryCallbacks2, dictionaryItemCallbacks);
            this.iconView = this.root.findViewById(R.id.iv_dictionary_flag);
            this.titleView = this.root.findViewById(R.id.tv_dictionary_title);
            this.sizeView = this.root.findViewById(R.id.tv_dictionary_size);
            this.stateView = this.root.findViewById(R.id.tv_dictionary_state);
            this.downloadButton = this.root.findViewById(R.id.btn_download);
            this.detailsButton = this.root.findViewById(R.id.details_container);
            this.downloadPartsButton = this.root.findViewById(R.id.menu);
            final FontsUtils.FontType source_SANS_PRO_SEMIBOLD = FontsUtils.FontType.SOURCE_SANS_PRO_SEMIBOLD;
            // The download button is cast to Button so it fits the TextView array, and all four
            // views get the semibold font.
            final TextView[] array = new TextView[4];
            array[0] = this.titleView;
            array[1] = this.sizeView;
            array[2] = this.stateView;
            array[3] = (Button)this.downloadButton;
            FontsUtils.setFontToTextViews(source_SANS_PRO_SEMIBOLD, array);
        }

        @Override
        public final DictionaryDetailsAdapter createDetailsAdapter() {
            // Builds the nested details adapter with an empty entry list, this binder's controller
            // and stable ids.
            final DownloadAdapter downloadAdapter = new DownloadAdapter();
            downloadAdapter.entries = new ArrayList<>();
            downloadAdapter.sizeFormatter = new SourceWrapper(7);
            downloadAdapter.controller = this.controller;
            downloadAdapter.setHasStableIds(true);
            downloadAdapter.sizeFormatter = new SourceWrapper(7);
            return downloadAdapter;
        }

        @Override
        public final int getButtonVisibility() {
            // Returns View.VISIBLE (0) when more than one item was last observed, and View.GONE
            // (8) otherwise.
            return DictionaryListAdapter.this.hasMultipleItems ? 0 : 8;
        }

        @Override
        public final int getPartVisibility() {
            // Always View.VISIBLE, for every dictionary.
            return 0;
        }

        @Override
        public final boolean isPurchaseState(final Dictionary.State status) {
            // Only the subscription-purchased and in-trial states return true, any other state
            // returns false, and a null status throws.
            return status.equals(Dictionary.State.PURCHASED_SUBS) || status.equals(Dictionary.State.IN_TRIAL);
        }

        @Override
        public final void setupRecyclerView() {
            // Assigned first so that the base setup, called next, sees the nested RecyclerView.
            this.detailsList = root.findViewById(R.id.articles_recycler_view);
            super.setupRecyclerView();
        }
    }
}
