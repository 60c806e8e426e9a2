package com.galmefen.dictionary_manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dictionary.list2.DictionaryListAdapter;
import events.EventBus;

/**
 * The drawer's Dictionaries screen (ScreenType.Dictionaries), created once by the service
 * registry and registered by the start-up wiring. TAG names its dialogs, such as the progress
 * dialog shown while purchases are restored. It lists the catalog's dictionaries as cards; a
 * card's info button opens the dictionary's purchase screen.
 */
public class CatalogFragment extends Fragment implements BaseDictionaryAdapter.OnDictionaryClickListener
{
    public static final String TAG = CatalogFragment.class.toString();

    public RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DownloadController controller = EventBus.getController();
        DictionaryManager manager = controller.getDictionaryPack("DOWNLOAD_CONTROLLER");
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new DictionaryListAdapter((DictionaryManager2) controller,
                new DictionaryController(manager, requireActivity()), this));
        return list;
    }

    @Override
    public void onDictionaryClick(Dictionary.DictionaryId dictionaryId, int viewId)
    {
        if (viewId == R.id.dictionary_info)
        {
            EventBus.getController().startDictionaryActivity(requireActivity(), dictionaryId);
        }
    }
}
