/*
 * Keeps the given listener as a DictionaryRegistry.Callback so the adapter can act as a trial
 * fragment host.
 */
package com.galmefen.dictionary_manager;

import app.dictionary.ui2.DictionaryFragmentBase;
import trial.ui.NorviVia;

public final class ProductCallbackAdapter implements NorviVia.FragmentHost {
    public final DictionaryRegistry.Callback callback;

    public ProductCallbackAdapter(DictionaryFragmentBase.NoOpListener categoryCallback) {
        this.callback = categoryCallback;
    }
}
