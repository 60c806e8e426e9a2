package factories;

import android.content.Context;

import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.dictionary_manager.StringArrayCache;

import dictionary.selection.components.Presenter;

/**
 * Makes the presenters of the dictionary selection for a context and the dictionary manager; the
 * application hands one to the dictionary manager.
 */
public interface PresenterFactory extends StringArrayCache.Transformer<Context, DictionaryManager2, Presenter> {
}
