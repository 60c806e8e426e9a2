package com.galmefen.dictionary_manager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import storage.StorageVolumeSet;

/**
 * The storages a dictionary can be put on, grouped by mount root, and the one the user chose.
 * The grouping is done by DispatchingCallback (case 4) when the volume list changes.
 */
public final class DictionaryStorageViewModel extends ViewModel {
    public final LiveData<List<StorageVolumeSet>> storages = new MutableLiveData<>();
    public final MutableLiveData<StorageVolumeSet> selectedStorage = new MutableLiveData<>();

    public final void selectStorage(StorageVolumeSet storage) {
        selectedStorage.setValue(storage);
    }
}
