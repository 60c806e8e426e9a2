/*
 * Lists what DownloadAdapter needs from the dictionary backend. State queries (isDownloading,
 * isDownloadAvailable, getProgress) are re-read on every row refresh. Actions are triggered by the
 * row buttons. Callback registration lets the backend tell rows to re-query.
 */
package com.galmefen.dictionary_manager_ui_oald10.adapter;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DictionaryEntry;

import java.util.List;

public interface DownloadDataSource
{
    List<Dictionary> getDictionaries();
    void addCallback(DictionaryEntry item, Dictionary dictionaryType);
    void registerListener(DictionaryManager.Callback progressListener);
    void removeDictionary(DictionaryEntry item, Dictionary dictionaryType);
    void pauseDownload(DictionaryEntry item);
    void addProgressCallback(DictionaryEntry item, DictionaryManager.Callback progressListener);
    boolean isDownloading(DictionaryEntry item);
    boolean isDownloadAvailable(DictionaryEntry item);
    int getProgress(DictionaryEntry item);
    long getSize(Dictionary dictionaryType);
    int getDownloadPercent(Dictionary.DictionaryId request);
}
