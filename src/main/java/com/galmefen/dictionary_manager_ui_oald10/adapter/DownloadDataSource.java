package com.galmefen.dictionary_manager_ui_oald10.adapter;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.components.DictionaryComponent;

import java.util.List;

/**
 * Supplies component state and performs actions for the download list. The adapter calls it on
 * every row bind and click, passing that row's item.
 */
public interface DownloadDataSource
{
    List<Dictionary> getDictionaries();
    void addCallback(DictionaryComponent item, Dictionary dictionaryType);
    void registerListener(DictionaryManager.Callback progressListener);
    void removeDictionary(DictionaryComponent item, Dictionary dictionaryType);
    void pauseDownload(DictionaryComponent item);
    void addProgressCallback(DictionaryComponent item, DictionaryManager.Callback progressListener);
    boolean isDownloading(DictionaryComponent item);
    boolean isDownloadAvailable(DictionaryComponent item);
    int getProgress(DictionaryComponent item);
    long getSize(Dictionary dictionaryType);
    int getDownloadPercent(Dictionary.DictionaryId request);
}
