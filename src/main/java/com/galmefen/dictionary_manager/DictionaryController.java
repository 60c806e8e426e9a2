/*
 * Adapts a DictionaryManager to the DictionaryCallbacks2 callbacks. Selecting a dictionary's entry
 * starts its download, selecting a component cancels that entry's download, and list and
 * availability queries go straight to the manager.
 */
package com.galmefen.dictionary_manager;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import com.galmefen.dictionary_manager.DictionaryEntry;

public class DictionaryController implements DictionaryCallbacks2
{
    public final DictionaryManager manager;
    /**
     * A weak reference, so holding the controller does not keep the activity from being
     * garbage-collected.
     */
    public final WeakReference<FragmentActivity> fragmentRef;

    public DictionaryController(DictionaryManager manager, FragmentActivity fragment)
    {
        this.manager = manager;
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void onDictionarySelected(DictionaryEntry entry, Dictionary item)
    {
        manager.startDownload(entry, item);
    }

    @Override
    public void onComponentSelected(DictionaryEntry entry)
    {
        manager.cancelDownload(entry);
    }

    @Override
    public DictionaryItem[] getDictionaries()
    {
        return manager.getDictionaries();
    }

    public final boolean isItemAvailable(DictionaryEntry entry)
    {
        // A null entry counts as unavailable instead of being passed to the manager.
        return entry != null && manager.isAvailable(entry);
    }
}
