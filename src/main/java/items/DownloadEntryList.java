package items;

import com.galmefen.dictionary_manager.DictionaryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloadable parts of a dictionary in the order the screens list them: the word base first
 * (when the dictionary has one), then its pictures, then its sounds.
 */
public final class DownloadEntryList extends ArrayList<DictionaryEntry> {
    public DownloadEntryList(DictionaryEntry wordBase, List<DictionaryEntry> pictures, List<DictionaryEntry> sounds) {
        if (wordBase != null) {
            add(wordBase);
        }
        addAll(pictures);
        addAll(sounds);
    }
}
