package groups;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;

/**
 * The user's dictionaries: those of the controller's catalog that open in full (bought or in a
 * running trial) or whose word base is on the device (a downloaded demo). Ranked by
 * ORDER_COMPARATOR, the full ones come first.
 */
public final class MyDictionariesGroup extends DictionaryGroup {

    public MyDictionariesGroup(DownloadController controller) {
        super(controller);
    }

    @Override
    public boolean matches(Dictionary.DictionaryId dictionaryId) {
        Dictionary dictionary = controller.findDictionary(dictionaryId);
        return dictionary != null && (dictionary.state.isFullAccess() || dictionary.primaryResource != null);
    }
}
