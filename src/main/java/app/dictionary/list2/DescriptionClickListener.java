/*
 * Opens the description screen for one card of a DictionaryCardAdapter. The listener keeps the
 * card's item and its adapter. On a click it reaches the fragment through the adapter's listener,
 * marks the item as selected in the fragment's manager when one exists, and then starts
 * DescriptionActivityOald.
 */
package app.dictionary.list2;

import app.async.DictionaryStateConsumer;

import android.content.Intent;
import android.view.View;

import com.galmefen.dictionary_manager.DescriptionActivityOald;
import com.galmefen.dictionary_manager.DictionaryDetailsFragment;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DictionaryManager2;

public final class DescriptionClickListener implements View.OnClickListener {
    public final DictionaryItem item;
    public final DictionaryCardAdapter owner;

    public DescriptionClickListener(DictionaryCardAdapter owner, DictionaryItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The cast holds because the adapter's only constructor stores a DictionaryStateConsumer
        // in its final listener field.
        DictionaryDetailsFragment fragment = ((DictionaryStateConsumer) this.owner.listener).fragment;
        DictionaryManager2 dictionaryManager = fragment.dictionaryManager;
        // With no manager nothing is selected, yet the activity still opens.
        if (dictionaryManager != null) {
            dictionaryManager.selectDictionary(this.item.id);
        }
        Intent intent = new Intent(fragment.requireContext(), DescriptionActivityOald.class);
        fragment.requireContext().startActivity(intent);
    }
}
