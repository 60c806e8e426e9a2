package com.galmefen.dictionary_manager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * The callbacks of the packs list of a dictionary's details: selections go to the manager as in
 * DictionaryController, and the list holds the packs that include the fragment's dictionary, in
 * the manager's order (none while the fragment has no dictionary id).
 */
public final class SearchResultClickListener extends DictionaryController
{
    public final DictionaryDetailsFragment fragment;

    public SearchResultClickListener(DictionaryDetailsFragment fragment, DictionaryManager manager, FragmentActivity activity)
    {
        super(manager, activity);
        this.fragment = fragment;
    }

    @Override
    public DictionaryItem[] getDictionaries()
    {
        ArrayList<DictionaryItem> packs = new ArrayList<>();
        Dictionary.DictionaryId id = fragment.dictionaryId;
        if (id != null)
        {
            for (DictionaryPack pack : fragment.dictionaryManager.getAvailableDictionaryPacks())
            {
                if (pack.dictionaryIds.contains(id))
                {
                    packs.add(pack);
                }
            }
        }
        return packs.toArray(new DictionaryItem[0]);
    }
}
