package actions;

import android.view.View;

import com.galmefen.dictionary_manager.DictionaryDetailsAdapter;

/**
 * The progress button of a component row that is downloading (kind 1): hands the bound component
 * alone to the adapter's selection callbacks.
 */
public final class ProgressClickListener implements View.OnClickListener {
    public final int kind;
    public final DictionaryDetailsAdapter.DetailsViewHolder holder;

    public ProgressClickListener(int kind, DictionaryDetailsAdapter.DetailsViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.controller.onComponentSelected(holder.entry);
    }
}
