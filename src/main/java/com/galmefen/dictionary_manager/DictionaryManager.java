/*
 * Declares the dictionary manager behind the dictionary screens. It lists and filters
 * dictionaries, queries and controls component downloads, chooses the storage volume, restores
 * purchases and loads storage state. Long-running work such as restore and loadStorageState
 * returns nothing. Its outcome is read from getResultSubject, getRestoringState, getLoadResult and
 * the storage LiveData. Download progress also goes to DownloadController listeners registered per
 * component. The default methods add no behaviour of their own: each forwards to an abstract
 * method under another name, so an implementation supplies only the abstract set.
 */
package com.galmefen.dictionary_manager;

import downloads.PendingDownload;
import com.galmefen.dictionary_manager.DictionaryEntry;
import groups.DictionaryGroup;
import storage.LoadResult;
import storage.StorageState;
import storage.StorageVolumeSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public interface DictionaryManager
{
    /**
     * Told of one component's download progress and state.
     */
    interface Callback extends DownloadController.DownloadListener
    {
    }

    /**
     * In DictionaryManagerImpl this is true only while the tracker's downloader holds a queued
     * request with the component's id, and false when there is no downloader.
     */
    boolean isDownloading(DictionaryEntry component);

    /**
     * DictionaryManagerImpl answers with getDownloadableComponents(dictionary, null), so only a
     * null storage volume is consulted.
     */
    ArrayList<DictionaryEntry> getDictionaryComponents(Dictionary dictionary);

    androidx.lifecycle.MutableLiveData<StorageVolumeSet> getStorageVolumes();

    void cancelDownload(DictionaryEntry component);

    BehaviorSubject<Dictionary.DictionaryId> getDictionaryIdStream();

    void removeEventListener(DownloadController.DictionaryEventListener listener);

    boolean isInstalled(Dictionary.DictionaryId id);

    Dictionary getDictionary(Dictionary.DictionaryId id);

    void setStorageVolume(StorageVolumeSet storageVolume);

    /**
     * Same as downloadComponent with a null volume, which in DictionaryManagerImpl means the first
     * file store.
     */
    void startDownload(DictionaryEntry component, Dictionary dictionary);

    void deleteDictionary(DictionaryEntry component);

    Dictionary[] getDictionaries();

    Date getLastModified(Dictionary.DictionaryId id);

    PendingDownload getPendingRequest();

    void restore(androidx.fragment.app.Fragment fragment);

    /**
     * The dialog opens only when a fragment manager is given and more than one volume is listed;
     * otherwise the download starts at once. The request parked for the dialog is read back
     * through getPendingRequest.
     */
    void showVolumeDialog(DictionaryEntry component, Dictionary dictionary, androidx.fragment.app.FragmentManager fragmentManager, androidx.fragment.app.DialogFragment dictionaryFragment);

    PublishSubject getResultSubject();

    Observable<Boolean> observeConnection();

    ArrayList<DictionaryEntry> getDownloadableComponents(Dictionary dictionary, StorageVolumeSet storage);

    androidx.lifecycle.MutableLiveData<List<StorageVolumeSet>> getDictionariesLiveData();

    void addDictionaryGroup(DictionaryGroup group);

    long getDownloadProgress(DictionaryEntry component);

    /**
     * A call is ignored while an earlier load is still running, because the state LiveData stays
     * non-null until that load ends; the outcome arrives on getLoadResult.
     */
    void loadStorageState(StorageState storageState);

    com.rugovit.eventlivedata.EventLiveData<LoadResult> getLoadResult();

    /**
     * DictionaryManagerImpl holds the listener only through a WeakReference, so the caller must
     * keep its own reference for callbacks to keep arriving.
     */
    void addDownloadStateListener(DictionaryEntry component, DownloadController.DownloadListener listener);

    void setSelectedDictionary(Dictionary.DictionaryId id);

    void removeDownloadStateListener(DownloadController.DownloadListener listener);

    boolean isAvailable(DictionaryEntry component);

    void removeFilter(DictionaryFilter filter);

    androidx.lifecycle.MutableLiveData<StorageState> getStorageStateLiveData();

    void downloadComponent(DictionaryEntry component, Dictionary dictionary, StorageVolumeSet storageVolume);

    BehaviorSubject<Boolean> getRestoringState();

    /**
     * Unlike getDownloadProgress, which falls back to the partial file's size, this gives 0 when
     * the tracker has no progress for the component.
     */
    long getDownloadedBytes(DictionaryEntry component);

    /**
     * The bytes of the component's whole download.
     */
    long getTotalSize(DictionaryEntry component);

    /**
     * Opens the dictionary that holds the installed component, in the main screen's search.
     */
    void openEntry(DictionaryEntry component);

    int getVersion(Dictionary.DictionaryId id);

    void addEventListener(DownloadController.DictionaryEventListener listener);

    /**
     * The remaining days of the dictionary's trial, as the dictionary manager gives them.
     */
    int getTrialDaysLeft(Dictionary.DictionaryId id);

    /**
     * When the user-core licence of the dictionary ends, or null.
     */
    Date getUserCoreInfo(Dictionary.DictionaryId id);

    /**
     * Whether the dictionary can be used without a download: its full word base is installed.
     */
    default boolean isAvailableWithoutDownload(Dictionary.DictionaryId id)
    {
        return isInstalled(id);
    }

    /**
     * Whether the component's file is there, as isAvailable tells.
     */
    default boolean isInstalled(DictionaryEntry component)
    {
        return isAvailable(component);
    }

    /**
     * Gives the same answer as isInstalled(component), since both forward to isAvailable.
     */
    default boolean isDownloaded(DictionaryEntry component)
    {
        return isAvailable(component);
    }

    /**
     * setStorageVolume under the name the volume choice gives it.
     */
    default void selectStorage(StorageVolumeSet storageVolume)
    {
        setStorageVolume(storageVolume);
    }

    /**
     * The names other callers give addDownloadStateListener, removeDownloadStateListener,
     * getStorageStateLiveData, getDictionary, getDictionaryComponents, getDownloadProgress,
     * loadStorageState, addDictionaryGroup, removeFilter, addEventListener and removeEventListener.
     */
    default void addListener(DictionaryEntry component, DownloadController.DownloadListener listener)
    {
        addDownloadStateListener(component, listener);
    }

    default void removeListener(DownloadController.DownloadListener listener)
    {
        removeDownloadStateListener(listener);
    }

    default androidx.lifecycle.MutableLiveData<StorageState> getStorageStateData()
    {
        return getStorageStateLiveData();
    }

    default Dictionary getDictionaryById(Dictionary.DictionaryId id)
    {
        return getDictionary(id);
    }

    default Dictionary getDictionaryItem(Dictionary.DictionaryId id)
    {
        return getDictionary(id);
    }

    default ArrayList<DictionaryEntry> getDictionaryItems(Dictionary dictionary)
    {
        return getDictionaryComponents(dictionary);
    }

    default long getDownloadedSize(DictionaryEntry component)
    {
        return getDownloadProgress(component);
    }

    default void setStorageState(StorageState storageState)
    {
        loadStorageState(storageState);
    }

    default void registerGroup(DictionaryGroup group)
    {
        addDictionaryGroup(group);
    }

    default void unregisterGroup(DictionaryGroup group)
    {
        // A group leaves through removeFilter because addDictionaryGroup stores it among the
        // filters; in DictionaryManagerImpl the group is reset only if it was registered.
        removeFilter(group);
    }

    default void registerListener(DownloadController.DictionaryEventListener listener)
    {
        addEventListener(listener);
    }

    default void unregisterListener(DownloadController.DictionaryEventListener listener)
    {
        removeEventListener(listener);
    }

    /**
     * The details screen's names of getRestoringState, getResultSubject and observeConnection.
     */
    default BehaviorSubject<Boolean> getDownloadEvents()
    {
        return getRestoringState();
    }

    default PublishSubject getContentEvents()
    {
        return getResultSubject();
    }

    default Observable<Boolean> getStateEvents()
    {
        return observeConnection();
    }
}
