/*
 * Adapts a trial listener to a dictionary loader: every trial update makes the wrapped fragment
 * refresh its button states.
 */
package app.async;

import app.dictionary.ui2.DictionaryFragmentBase;
import com.galmefen.dictionary_manager.DictionaryRepository;
import trial.ui.TrialDelegate;

public final class CallbackForwarder implements TrialDelegate.TrialListener {
    public final DictionaryRepository.Loader callback;

    public CallbackForwarder(DictionaryRepository.Loader callback) {
        this.callback = callback;
    }

    @Override
    public final void onTrialUpdated() {
        ((DictionaryFragmentBase) callback).updateButtonStates();
    }
}
