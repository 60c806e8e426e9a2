package groups;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryFilter;
import com.galmefen.dictionary_manager.DownloadController;

import java.util.Comparator;

/**
 * A filter over the controller's dictionaries that also orders them: registered with the
 * dictionary manager, it ranks the listed dictionaries by ORDER_COMPARATOR.
 */
public abstract class DictionaryGroup implements DictionaryFilter {
    /**
     * Dictionaries with full access come before demo ones; otherwise the order is kept.
     */
    public static final Comparator<Dictionary> ORDER_COMPARATOR = new Comparator<Dictionary>() {
        @Override
        public int compare(Dictionary a, Dictionary b) {
            return Boolean.compare(b.state.isFullAccess(), a.state.isFullAccess());
        }
    };

    public final DownloadController controller;

    protected DictionaryGroup(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void reset() {
    }
}
