package items;

import com.galmefen.dictionary_manager.DownloadController;

import io.reactivex.functions.Consumer;

/**
 * Tells the listener that the dictionary list changed each time the observed stream emits; the
 * role (0: a dictionary screen) names the subscriber.
 */
public final class ListChangedCallback implements Consumer<Object> {
    public final int role;
    public final DownloadController.DictionaryChangeListener listener;

    public ListChangedCallback(int role, DownloadController.DictionaryChangeListener listener) {
        this.role = role;
        this.listener = listener;
    }

    @Override
    public void accept(Object change) {
        listener.onDictionaryListChanged();
    }
}
