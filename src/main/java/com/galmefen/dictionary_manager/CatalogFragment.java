package com.galmefen.dictionary_manager;

import androidx.fragment.app.Fragment;

/**
 * The drawer's Dictionaries screen (ScreenType.Dictionaries), created once by the service
 * registry and registered by the start-up wiring. TAG names its dialogs, such as the progress
 * dialog shown while purchases are restored.
 */
public class CatalogFragment extends Fragment
{
    public static final String TAG = CatalogFragment.class.toString();
}
