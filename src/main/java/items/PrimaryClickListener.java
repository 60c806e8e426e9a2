package items;

import android.view.View;

import com.galmefen.dictionary_manager.DictionaryDetailsAdapter;

/**
 * The primary (download) button of a component row (kind 0): hands the bound component and the
 * adapter's dictionary to the adapter's selection callbacks.
 */
public final class PrimaryClickListener implements View.OnClickListener {
    public final int kind;
    public final DictionaryDetailsAdapter.DetailsViewHolder holder;

    public PrimaryClickListener(int kind, DictionaryDetailsAdapter.DetailsViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.controller.onDictionarySelected(holder.entry, holder.adapter.dictionary);
    }
}
