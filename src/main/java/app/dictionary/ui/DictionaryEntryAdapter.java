/*
 * Outer adapter that lists a dictionary's storage volume sets. Each row holds a nested
 * ArticleAdapter of the components available for that set. onBindViewHolder fetches those
 * components from the manager, marks the component of the manager's current storage state as
 * hidden or selected in the nested adapter, and refreshes it. It then shows the radio button and
 * click target only in selection mode. Each EntryViewHolder is also a drop target, so a component
 * dragged out of one row's nested list can be dropped on another row.
 */
package app.dictionary.ui;

import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;

import storage.StorageState;
import storage.StorageVolumeSet;

import com.galmefen.dictionary_manager.DictionaryEntry;

import java.util.ArrayList;

public abstract class DictionaryEntryAdapter extends RecyclerView.Adapter {
    public Dictionary dictionary;
    public DictionaryManager dictionaryManager;
    public FragmentActivity fragment;
    /**
     * Raw list. Every element is cast to StorageVolumeSet, and a null element leaves its row
     * unbound.
     */
    public ArrayList items;
    /**
     * In selection mode this is compared with each bound row's set by equals to decide which row
     * is selected and checked.
     */
    public StorageVolumeSet selectedEntry;
    public boolean selectionMode;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int index) {
        final EntryViewHolder entryViewHolder = (EntryViewHolder) viewHolder;
        final StorageVolumeSet entry = (StorageVolumeSet) this.items.get(index);
        if (entry == null) {
            return;
        }
        entryViewHolder.entry = entry;
        entryViewHolder.bindStatus(entry);
        final DictionaryEntryAdapter owner = entryViewHolder.ownerAdapter();
        // The component list is replaced on every bind, so the nested adapter shows the manager's
        // current data for this set.
        final ArrayList<DictionaryEntry> articles = owner.dictionaryManager.getDownloadableComponents(owner.dictionary, entry);
        entryViewHolder.articlesAdapter.sizeFormatter.getClass();
        entryViewHolder.articlesAdapter.articles = articles;
        final StorageState storageState = owner.dictionaryManager.getStorageStateData().getValue();
        // Both marks are cleared first so a recycled holder does not keep the previous row's
        // marks.
        entryViewHolder.articlesAdapter.hiddenArticle = null;
        entryViewHolder.articlesAdapter.selectedArticle = null;
        if (storageState != null) {
            final DictionaryEntry info = storageState.info;
            // hiddenArticle and selectedArticle hold a running move's component. They must be set
            // before notifyDataSetChanged so the nested rows bind with them.
            if (articles.contains(info)) {
                entryViewHolder.articlesAdapter.hiddenArticle = info;
            }
            // Only the row whose set is the state's target gets the component as its selected
            // entry, which ArticleListAdapter shows as an extra last row.
            if (entry.equals(storageState.volumes)) {
                entryViewHolder.articlesAdapter.selectedArticle = info;
            }
        }
        entryViewHolder.bindExtras();
        // Runs before notifyDataSetChanged so the nested rows bind with the current long-click
        // setting.
        entryViewHolder.updateDragEnabled();
        entryViewHolder.articlesAdapter.notifyDataSetChanged();
        entryViewHolder.bindPrices(entry);
        if (entryViewHolder.radioButton != null) {
            entryViewHolder.radioButton.setVisibility(owner.selectionMode ? View.VISIBLE : View.GONE);
        }
        if (entryViewHolder.clickableView != null) {
            entryViewHolder.clickableView.setClickable(owner.selectionMode);
        }
        if (owner.selectionMode) {
            final boolean equals = entry.equals(owner.selectedEntry);
            entryViewHolder.itemView.setSelected(equals);
            if (entryViewHolder.radioButton != null) {
                // The checked state is posted instead of set at once; DeferredAction kind 0
                // applies it to this holder's radio button.
                entryViewHolder.radioButton.post((Runnable) new DeferredAction(entryViewHolder, equals, 0));
            }
        }
    }

    public abstract class EntryViewHolder extends RecyclerView.ViewHolder {
        public ArticleAdapter articlesAdapter;
        public View clickableView;
        public RadioButton radioButton;
        public StorageVolumeSet entry;

        public EntryViewHolder(final View view) {
            super(view);
            // Runs before subclass field initializers, so a subclass's setupViews must not read
            // fields those initializers set.
            this.setupViews();
            // The cast requires every concrete holder to be a
            // FlexEntryAdapter.FlexEntryViewHolder; any other subclass throws ClassCastException
            // here.
            view.setOnDragListener((View.OnDragListener) new DropTargetListener((FlexEntryAdapter.FlexEntryViewHolder)this));
        }

        /** The adapter this holder belongs to. */
        final DictionaryEntryAdapter ownerAdapter() {
            return DictionaryEntryAdapter.this;
        }

        public void bindExtras() {
        }

        public void updateDragEnabled() {
            // Example: one set gives false and two sets give true.
            this.articlesAdapter.longClickEnabled = (DictionaryEntryAdapter.this.items.size() > 1);
        }

        public abstract void bindPrices(StorageVolumeSet p0);

        public abstract void bindStatus(StorageVolumeSet p0);

        public abstract void setupViews();
    }
}
