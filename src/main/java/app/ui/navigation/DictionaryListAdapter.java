/*
 * Abstract RecyclerView adapter that lists dictionaries, each wrapped in a DictionaryAction.
 * setItems replaces the list with fresh wrappers. getItemCount reports the list's size, and
 * onBindViewHolder passes the wrapper at each position to the holder's bind. bind fills the row's
 * title and icon and attaches a click listener to the row. Every row uses the same view type.
 */
package app.ui.navigation;

import app.ui.DictionaryAction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryItem;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class DictionaryListAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems runs or a caller assigns it, so it must be set before the RecyclerView
     * asks for a count.
     */
    public ArrayList<DictionaryAction> items;
    public SectionListener listener;

    public interface SectionListener {
    }

    public static abstract class DictionaryViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public SectionListener group;
        public DictionaryAction item;
        public View rootView;
        public TextView title;

        public void bind(DictionaryAction dictionaryAction) {
            this.item = dictionaryAction;
            // A new listener is attached on each bind, so a recycled row drops the listener of its
            // earlier item.
            this.rootView.setOnClickListener(new ClickActionListener(0, this));
            TextView textView = this.title;
            DictionaryAction dictionaryAction2 = this.item;
            DictionaryItem dictionaryItem = dictionaryAction2.dictionary;
            // A wrapper with no dictionary item shows its raw key in place of a title.
            textView.setText(dictionaryItem == null ? dictionaryAction2.key : dictionaryItem.title.getText());
            ImageView imageView = this.icon;
            // A holder without an icon view skips the image step.
            if (imageView != null) {
                DictionaryItem dictionaryItem2 = this.item.dictionary;
                // Passing null clears any bitmap left over from the row's previous item.
                imageView.setImageBitmap(dictionaryItem2 != null ? dictionaryItem2.icon.getBitmap() : null);
            }
        }

        public DictionaryViewHolder(View view) {
            super(view);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        return 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((DictionaryViewHolder) viewHolder).bind(this.items.get(i));
    }

    /**
     * Builds a new list and does not clear the old one. The adapter is not notified here, so
     * callers must call notifyDataSetChanged themselves.
     */
    public final void setItems(ArrayList<Dictionary> arrayList) {
        this.items = new ArrayList<>();
        Iterator<Dictionary> it = arrayList.iterator();
        while (it.hasNext()) {
            this.items.add(new DictionaryAction(it.next()));
        }
    }
}
