package app.listeners;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;

import data.DirectionRepository;

/**
 * The directions LastDictionaryRestorer looks up when the last used dictionary is restored at
 * start: a dictionary's directions as the dictionary manager lists them.
 */
public final class RestoreListener implements DirectionRepository {
    public final Context context;
    public final DownloadController dictionaryManager;

    public RestoreListener(Context context, DownloadController dictionaryManager) {
        this.context = context;
        this.dictionaryManager = dictionaryManager;
    }

    @Override
    public Dictionary.Direction getDirection(Dictionary.DictionaryId id, int index) {
        Dictionary dictionary = dictionaryManager.findDictionary(id);
        if (dictionary == null || index < 0 || index >= dictionary.directions.size()) {
            return null;
        }
        return dictionary.directions.get(index);
    }
}
