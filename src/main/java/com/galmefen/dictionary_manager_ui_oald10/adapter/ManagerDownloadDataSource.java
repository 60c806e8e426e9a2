package com.galmefen.dictionary_manager_ui_oald10.adapter;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.DictionaryManager;

import java.util.Arrays;
import java.util.List;

/**
 * The download rows' data source over the dictionary manager: a row's Download starts (or resumes)
 * its component's download, Pause stops it with its partial file kept, Remove deletes the file.
 * It owns the rows' adapter, which a screen puts in its list and fills with one dictionary's
 * components.
 */
public final class ManagerDownloadDataSource implements DownloadDataSource
{
    public final DictionaryManager manager;
    public final DownloadAdapter adapter = new DownloadAdapter(this);

    public ManagerDownloadDataSource(DictionaryManager manager)
    {
        this.manager = manager;
    }

    @Override
    public List<Dictionary> getDictionaries()
    {
        return Arrays.asList(manager.getDictionaries());
    }

    @Override
    public void addCallback(DictionaryEntry item, Dictionary dictionaryType)
    {
        manager.startDownload(item, dictionaryType);
    }

    /**
     * A row registers anew on each bind: the listener is dropped from the component it followed
     * before, and addProgressCallback then ties it to the bound one.
     */
    @Override
    public void registerListener(DictionaryManager.Callback progressListener)
    {
        manager.removeDownloadStateListener(progressListener);
    }

    @Override
    public void removeDictionary(DictionaryEntry item, Dictionary dictionaryType)
    {
        manager.deleteDictionary(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void pauseDownload(DictionaryEntry item)
    {
        manager.cancelDownload(item);
    }

    @Override
    public void addProgressCallback(DictionaryEntry item, DictionaryManager.Callback progressListener)
    {
        manager.addDownloadStateListener(item, progressListener);
    }

    @Override
    public boolean isDownloading(DictionaryEntry item)
    {
        return manager.isDownloading(item);
    }

    @Override
    public boolean isDownloadAvailable(DictionaryEntry item)
    {
        return manager.isAvailable(item);
    }

    /**
     * The share of the component's file that is on the device, in percent.
     */
    @Override
    public int getProgress(DictionaryEntry item)
    {
        return item.size <= 0 ? 0 : (int) (manager.getDownloadProgress(item) * 100 / item.size);
    }

    /**
     * The bytes of the dictionary's full components that the rows list.
     */
    @Override
    public long getSize(Dictionary dictionaryType)
    {
        long size = 0;
        for (DictionaryEntry entry : dictionaryType.components)
        {
            if (!entry.demo && !entry.hidden)
            {
                size += entry.size;
            }
        }
        return size;
    }

    @Override
    public int getDownloadPercent(Dictionary.DictionaryId request)
    {
        Dictionary dictionary = manager.getDictionary(request);
        long size = dictionary == null ? 0 : getSize(dictionary);
        if (size == 0)
        {
            return 0;
        }
        long done = 0;
        for (DictionaryEntry entry : dictionary.components)
        {
            if (!entry.demo && !entry.hidden)
            {
                done += manager.isAvailable(entry) ? entry.size : manager.getDownloadProgress(entry);
            }
        }
        return (int) (done * 100 / size);
    }
}
