/*
 * Reacts to boolean emissions for a dictionary details fragment. On true it looks up the
 * fragment's dictionary id in the fragment's manager and binds the result. On false it binds
 * nothing.
 */
package app.async;

import app.dictionary.list2.DictionaryCardAdapter;

import com.galmefen.dictionary_manager.DictionaryDetailsFragment;

import java.text.SimpleDateFormat;
import io.reactivex.functions.Consumer;

public final class DictionaryStateConsumer implements DictionaryCardAdapter.ItemClickListener, Consumer {

    public final DictionaryDetailsFragment fragment;

    public DictionaryStateConsumer(DictionaryDetailsFragment dictionaryDetailsFragment) {
        this.fragment = dictionaryDetailsFragment;
    }

    @Override
    public void accept(Object obj) {
        // The emitted object must be a Boolean, or the cast throws ClassCastException.
        Boolean bool = (Boolean) obj;
        DictionaryDetailsFragment dictionaryDetailsFragment = fragment;
        if (bool.booleanValue()) {
            dictionaryDetailsFragment.bindDictionary(DictionaryDetailsFragment.findDictionary(dictionaryDetailsFragment.dictionaryManager, dictionaryDetailsFragment.dictionaryId));
            return;
        }
        SimpleDateFormat simpleDateFormat = DictionaryDetailsFragment.dateFormat;
    }
}
