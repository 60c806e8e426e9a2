/*
 * Implements the dictionary manager on top of a DownloadController and a DownloadTracker built
 * around the same controller. It filters and orders the controller's dictionaries, picks which
 * stored components to list, and queues, cancels and deletes component downloads. It also runs
 * purchase restores and storage loads. Download queries go through the tracker's downloader,
 * progress map and listener lists, while dictionary data, purchases and connectivity come from the
 * controller. State reaches the UI through LiveData (volume, volume list, storage load state and
 * result) and Rx subjects (selected dictionary, restoring flag, restore results). A restore is
 * begun by restore and ended by cancelRestore, which RestoreConsumer and DictionaryObserverImpl
 * call once a result or error arrives.
 */
package com.galmefen.dictionary_manager;

import app.news.DelayedActionRunnable;
import app.ui.DispatchingCallback;
import net.zendezo.DownloadRequest;
import net.zendezo.DownloadListener;
import net.zendezo.DownloadTask;
import net.zendezo.Downloader;
import files.FileUtils;
import net.zendezo.NotificationHelper;
import downloads.DictionaryMeta;
import downloads.DownloadConfig;
import downloads.DownloadInfo;
import downloads.PendingDownload;
import com.galmefen.dictionary_manager.DictionaryEntry;
import results.PurchaseResult;
import items.ItemInfo;
import app.io.FileDeleteException;
import fileio.NotEnoughSpaceException;
import app.util.AppUtils;
import dictionary.files.DictionaryFileStore;
import groups.DictionaryGroup;
import groups.DictionaryOrder;
import groups.PurchaseGroup;
import net.zendezo.UserAgent;
import app.network.NetworkMonitor;
import resources.ResourceLoader;
import app.async.DictionaryFileLocator;
import app.errors.ValidationException;
import results.ResultItem;
import results.ResultType;
import purchases.PurchaseItem;
import purchases.WordItem;
import storage.LoadResult;
import storage.StorageState;
import storage.StorageVolumeSet;
import threading.ThreadCheck;
import app.dictionary.ui.DictionaryManagerFragment;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

public final class DictionaryManagerImpl implements DictionaryManager
{

    /**
     * Source of dictionaries, purchases, connectivity and installation state; the tracker is built
     * around it as well.
     */
    public final DownloadController    downloadController;
    /**
     * Holds the downloader, download config, per-component progress map, state listeners and event
     * listeners that the download methods read and change.
     */
    @NonNull
    public final DownloadTracker       tracker;
    public final DictionaryFileLocator      fileLocator;
    /**
     * getDictionaries returns a dictionary only if every filter here matches it; the list order
     * also decides which filter's ordering is applied last.
     */
    public final LinkedList<DictionaryFilter>   filters = new LinkedList<DictionaryFilter>();
    /**
     * Told through onDictionaryListChanged whenever addDictionaryGroup or removeFilter changes the
     * filters; they iterate a copy, so a listener may unregister during the call.
     */
    public final LinkedList<DownloadController.DownloadControllerListener> changeListeners = new LinkedList<DownloadController.DownloadControllerListener>();
    /**
     * Bound to the constructing thread's looper; carries a restore's delayed runnable, and both
     * restore and cancelRestore clear everything queued on it.
     */
    public final Handler handler = new Handler();
    /**
     * Replaced on each restore and disposed by cancelRestore, which ends the restore-result
     * subscription.
     */
    public CompositeDisposable disposables;
    /**
     * Starts FALSE so restore and the restore callbacks can read getValue() before any restore has
     * run.
     */
    public final BehaviorSubject<Boolean> restoring     = BehaviorSubject.createDefault(Boolean.FALSE);
    public final PublishSubject         resultSubject = PublishSubject.create();

    public final androidx.lifecycle.MutableLiveData<StorageVolumeSet>            storageVolumes     = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<List<StorageVolumeSet>>          dictionaries       = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<StorageState>                    storageState       = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Set once per storage load by cleanUp, with SUCCESS, FAILED or NOT_ENOUGH_SPACE.
     */
    public final com.rugovit.eventlivedata.EventLiveData<LoadResult> loadResult = new com.rugovit.eventlivedata.EventLiveData<>();

    /**
     * Has no initial value; the constructor seeds it with the first dictionary when there is one.
     */
    public final BehaviorSubject<Dictionary.DictionaryId>     dictionaryIdSubject                                    = BehaviorSubject.create();
    /**
     * Holds the component and dictionary id waiting for a volume choice; set by showVolumeDialog.
     */
    public PendingDownload pendingRequest;
    /**
     * Snapshots taken when a restore starts; RestoreConsumer compares the new purchases against
     * them.
     */
    public Map<Dictionary.DictionaryId, PurchaseItem> previousPurchases      = new HashMap<>();
    public Map<Dictionary.DictionaryId, WordItem> previousSubscriptions   = new HashMap<>();
    /**
     * Handed to the controller by restore and again by cancelRestore.
     */
    @NonNull
    public final DictionaryObserverImpl        observer                           = new DictionaryObserverImpl();

    /**
     * Volume and storage state start null, and the null state lets the first loadStorageState run.
     * The volume list starts empty, so showVolumeDialog downloads directly until more than one
     * volume is posted. The first of the controller's dictionaries, if any, becomes the selected
     * one. Dictionary pack updates are delivered on the main thread to a DispatchingCallback given
     * this manager.
     */
    @SuppressLint ( "CheckResult" )
    public DictionaryManagerImpl(@NonNull DictionaryFileLocator fileLocator, @NonNull DownloadController manager)
    {
        downloadController = manager;
        this.tracker = new DownloadTracker(fileLocator, manager);
        this.fileLocator = fileLocator;
        getStorageVolumes().setValue(null);
        getStorageStateLiveData().setValue(null);
        getDictionariesLiveData().setValue(new ArrayList<StorageVolumeSet>());
        if (!downloadController.getDictionaries().isEmpty())
        {
            dictionaryIdSubject.onNext(downloadController.getDictionaries().get(0).id);
        }
        downloadController.getDictionaryPackObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchingCallback(4 ,this));
    }

    /**
     * Answers from the downloader's request map only; with no downloader the answer is false.
     */
    @Override
    public boolean isDownloading(DictionaryEntry component)
    {
        Downloader downloader = tracker.downloader;
        if (downloader != null)
        {
            // The shared lookup key is filled with the component id before querying the queue
            DownloadRequest key = DownloadRequest.KEY;
            key.id = component.id;
            ThreadCheck.check();
            if (downloader.requests.containsKey(key))
            {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public ArrayList<DictionaryEntry> getDictionaryComponents(@NonNull Dictionary dictionary)
    {
        return getDownloadableComponents(dictionary, null);
    }

    @Override
    public androidx.lifecycle.MutableLiveData<StorageVolumeSet> getStorageVolumes()
    {
        return storageVolumes;
    }

    /**
     * When the component has a queued request, its "complete" and "active" notifications are
     * cancelled and the request leaves the map. Its task's listener is then set to PAUSED under
     * the task's lock, its future is cancelled with interruption, and scheduleNext is called.
     * Progress is cleared and listeners are notified whenever a downloader exists, even if nothing
     * was queued.
     */
    @Override
    public void cancelDownload(@NonNull DictionaryEntry component)
    {
        Downloader downloader = tracker.downloader;
        if (downloader != null)
        {
            DownloadRequest key = DownloadRequest.KEY;
            key.id = component.id;
            ThreadCheck.check();
            if (downloader.requests.containsKey(key))
            {
                NotificationHelper notifications = downloader.notifications;
                // Both notification tags use the id's hashCode as the notification number.
                int hashCode = key.id.hashCode();
                NotificationManager notificationManager = notifications.notificationManager;
                notificationManager.cancel("complete", hashCode);
                notificationManager.cancel("active", key.id.hashCode());
                Pair pair = downloader.requests.remove(key);
                DownloadTask task = (DownloadTask) pair.first;
                DownloadListener state = DownloadListener.PAUSED;
                synchronized (task)
                {
                    task.listener = state;
                }
                ((Future) pair.second).cancel(true);
                downloader.scheduleNext();
            }
            tracker.clearProgress(component);
            tracker.notifyStateChanged(component);
        }
    }

    @NonNull
    @Override
    public BehaviorSubject<Dictionary.DictionaryId> getDictionaryIdStream()
    {
        return dictionaryIdSubject;
    }

    @Override
    public void removeEventListener(@NonNull DownloadController.DictionaryEventListener listener)
    {
        tracker.eventListeners.remove(listener);
    }

    @Override
    public boolean isInstalled(@NonNull Dictionary.DictionaryId id)
    {
        return downloadController.isInstalled(id);
    }

    @Nullable
    @Override
    public Dictionary getDictionary(@NonNull Dictionary.DictionaryId id)
    {
        return downloadController.getDictionary(id);
    }

    @Override
    public void setStorageVolume(StorageVolumeSet storageVolume)
    {
        getStorageVolumes().setValue(storageVolume);
    }

    /**
     * Ends a restore: it re-registers the observer, disposes the restore subscription, drops the
     * pending delayed runnable and clears the restoring flag. Relies on disposables having been
     * created by restore.
     */
    public void cancelRestore()
    {
        downloadController.setObserver(observer);
        disposables.dispose();
        handler.removeCallbacksAndMessages(null);
        restoring.onNext(Boolean.FALSE);
    }

    @Override
    public void startDownload(@NonNull DictionaryEntry component,@NonNull Dictionary d)
    {
        downloadComponent(component, d, null);
    }

    @Override
    public void deleteDictionary(@NonNull DictionaryEntry component)
    {
        // Removes the component file from every store. A failure in one store is logged and the
        // remaining stores are still tried, and progress is cleared and the controller refreshed
        // regardless.
        try
        {
            DictionaryFileLocator resolver = tracker.controller;
            String fileName = resolver.getFileName(component);
            for (DictionaryFileStore store : resolver.sourceProvider.get())
            {
                try
                {
                    store.remove(fileName);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        tracker.clearProgress(component);
        downloadController.reloadDictionaries();
    }

    /**
     * A dictionary is kept only if every filter matches it; with no filters the controller's whole
     * list comes back in its order. Each filter may then reorder the result, so with several
     * filters the last one that builds ranks decides the final order.
     */
    @NonNull
    @Override
    public Dictionary[] getDictionaries()
    {
        ArrayList<Dictionary> dictionaries = downloadController.getDictionaries();
        ArrayList<Dictionary> filtered = new ArrayList<Dictionary>(dictionaries.size());
        dictionaryLoop:
        for (Dictionary dictionary : dictionaries)
        {
            for (DictionaryFilter filter : filters)
            {
                if (!filter.matches(dictionary.id))
                {
                    continue dictionaryLoop;
                }
            }
            filtered.add(dictionary);
        }

        Dictionary[] result = filtered.toArray(new Dictionary[filtered.size()]);
        result = Arrays.copyOf(result, result.length);

        for (DictionaryFilter filter : filters)
        {
            // A fresh rank map per filter; when it stays empty, the array keeps its current order.
            HashMap<Dictionary.DictionaryId, Integer> order = new HashMap<>();

            PurchaseGroup purhases = null;
            try
            {
                purhases = (PurchaseGroup) filter;
            }
            catch (Exception e)
            {
            }
            if (purhases != null)
            {
                int m = Integer.MAX_VALUE;
                for (Dictionary.DictionaryId id : new LinkedList<Dictionary.DictionaryId>((Collection<Dictionary.DictionaryId>) null))
                {
                    order.put(id, m);
                    --m;
                }
            }

            // The cast failure is caught and leaves group null, so a filter of another kind adds
            // no ranks.
            DictionaryGroup group = null;
            try
            {
                group = (DictionaryGroup) filter;
            }
            catch (Exception e)
            {
            }
            if (group != null)
            {
                // Arrays.asList writes through to result, so this sort reorders the array itself
                // before ranks are taken.
                List l = Arrays.asList(result);
                Collections.sort(l, DictionaryGroup.ORDER_COMPARATOR);
                // Ranks count down from Integer.MAX_VALUE in sorted order: three dictionaries A, B
                // and C get MAX_VALUE, MAX_VALUE-1 and MAX_VALUE-2.
                int m = Integer.MAX_VALUE;
                for (Dictionary dictionary : (List<Dictionary>) l)
                {
                    order.put(dictionary.id, m);
                    --m;
                }
            }

            if (!order.isEmpty())
            {
                // The comparator reads its ranks from the map just built.
                DictionaryOrder comparator = new DictionaryOrder();
                comparator.order = order;
                Arrays.sort(result, comparator);
            }
        }

        return result;
    }

    @Override
    public Date getLastModified(@NonNull Dictionary.DictionaryId id) {
        return downloadController.getLastModified(id);
    }

    @Override
    public PendingDownload getPendingRequest()
    {
        return pendingRequest;
    }

    /**
     * Does nothing while a restore is running, and without a network connection it emits an ERROR
     * result with NO_INTERNET and stops. Otherwise it sets the flag, snapshots purchases and
     * subscribes to the restore result on the main thread. Then it schedules a runnable for ten
     * seconds later. Only after that does it ask the controller to restore, so the snapshot and
     * subscription exist before any result returns.
     */
    @Override
    public void restore(@NonNull androidx.fragment.app.Fragment object)
    {
        Context context = object.getContext();

        if (restoring.getValue())
        {
            return;
        }

        if (!NetworkMonitor.isNetworkConnected(context))
        {
            ResultItem.Builder builder = new ResultItem.Builder(ResultType.ERROR);
            builder.errorType = PurchaseResult.NO_INTERNET;
            resultSubject.onNext(new ResultItem(builder));
            return;
        }

        // Clears any runnable left from an earlier restore before a new one is scheduled.
        handler.removeCallbacksAndMessages(null);
        restoring.onNext(Boolean.TRUE);

        previousPurchases = downloadController.getPurchases();
        previousSubscriptions = downloadController.getSubscriptions();

        downloadController.setObserver(observer);

        disposables = new CompositeDisposable();

        disposables.add(downloadController.observeRestoreResult().observeOn(AndroidSchedulers.mainThread()).subscribe(new RestoreConsumer()));
        // 10000 ms; cancelRestore removes it if the restore ends first.
        handler.postDelayed(new DelayedActionRunnable(1, this), 10000L);

        downloadController.restorePurchases(object);
    }

    /**
     * The request is parked in pendingRequest and the first volume is preselected before the
     * dialog shows, so the dialog opens with a choice already made.
     */
    @Override
    public void showVolumeDialog(@NonNull DictionaryEntry component,@NonNull Dictionary dictionary,@Nullable androidx.fragment.app.FragmentManager fragmentManager,@NonNull androidx.fragment.app.DialogFragment dictionaryFragment)
    {
        List<StorageVolumeSet> dictionaries = getDictionariesLiveData().getValue();
        if (fragmentManager != null && dictionaries != null && dictionaries.size() > 1)
        {
            PendingDownload request = new PendingDownload();
            request.component = component;
            request.dictionaryId = dictionary.id;
            pendingRequest = request;
            List<StorageVolumeSet> v = getDictionariesLiveData().getValue();
            setStorageVolume(v != null && !v.isEmpty() ? v.get(0) : null);
            // The dialog's class name serves as its fragment tag.
            dictionaryFragment.show(fragmentManager, dictionaryFragment.getClass().toString());
        }
        else
        {
            downloadComponent(component, dictionary, null);
        }
    }

    @NonNull
    @Override
    public PublishSubject getResultSubject()
    {
        return resultSubject;
    }

    @NonNull
    @Override
    public Observable<Boolean> observeConnection()
    {
        return downloadController.observeConnection();
    }

    /**
     * Collects the non-hidden word base, picture and sound components that are preinstalled or
     * that the resolver finds for the given storage; all others are skipped. Components are
     * grouped per type in an EnumMap, which iterates in the enum's declaration order. For [SOUND
     * s1, WORD_BASE w1, SOUND s2], all present, the result holds the blocks w1 and s1, s2, ordered
     * by where WORD_BASE and SOUND sit in the enum.
     */
    @NonNull
    @Override
    public ArrayList<DictionaryEntry> getDownloadableComponents(@NonNull Dictionary dictionary,@Nullable StorageVolumeSet storage)
    {
        Set<DictionaryEntry.EntryType> allowedTypes = EnumSet.of(DictionaryEntry.EntryType.WORD_BASE, DictionaryEntry.EntryType.PICT, DictionaryEntry.EntryType.SOUND);
        Map<DictionaryEntry.EntryType, List<DictionaryEntry>>  entries      = new EnumMap<>(DictionaryEntry.EntryType.class);
        int count = 0;
        for (DictionaryEntry component : dictionary.components)
        {
            DictionaryEntry.EntryType entryType = component.type;
            if (!component.hidden && allowedTypes.contains(entryType))
            {
                if (!fileLocator.isPreinstalled(component) && !tracker.resourceResolver.existsInStorage(component, storage))
                {
                    continue;
                }

                ++count;
                List<DictionaryEntry> l = entries.get(entryType);
                if (l == null)
                {
                    l = new LinkedList<DictionaryEntry>();
                    entries.put(entryType, l);
                }
                l.add(component);
            }
        }
        // count equals the number of kept components, so the list is sized exactly.
        final ArrayList<DictionaryEntry> result = new ArrayList<>(count);
        for (List<DictionaryEntry> l : entries.values())
        {
            result.addAll(l);
        }
        return result;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<List<StorageVolumeSet>> getDictionariesLiveData()
    {
        return dictionaries;
    }

    /**
     * Duplicates are not checked: a group added twice appears twice, and each removeFilter call
     * removes one entry.
     */
    @Override
    public void addDictionaryGroup(@NonNull DictionaryGroup group)
    {
        filters.add(group);
        List<DownloadController.DownloadControllerListener> listeners = new ArrayList<DownloadController.DownloadControllerListener>(changeListeners);
        for (DownloadController.DownloadControllerListener listener : listeners)
        {
            listener.onDictionaryListChanged();
        }
    }

    /**
     * Tracked progress wins when present. Otherwise the .tmp file in the first store's directory
     * is measured, with Long.MIN_VALUE marking it absent and mapping to 0. A 4096-byte partial
     * file gives 4096; no file gives 0.
     */
    @Override
    public long getDownloadProgress(@NonNull DictionaryEntry component)
    {
        DownloadInfo info = (DownloadInfo) tracker.progressMap.get(component);
        long progress;
        if (info != null)
        {
            progress = info.downloadedBytes;
        }
        else
        {
            // Without an active download the size of the partial file counts as progress
            DictionaryFileLocator resolver = tracker.controller;
            DictionaryFileStore store = resolver.sourceProvider.get().get(0);
            String fileName = resolver.getFileName(component);
            File directory = new File(store.getDirectory());
            String tmpName = fileName + ".tmp";
            long tmpSize = Long.MIN_VALUE;
            if (directory.exists())
            {
                File tmpFile = new File(directory, tmpName);
                if (tmpFile.exists())
                {
                    tmpSize = tmpFile.length();
                }
            }
            progress = 0L;
            if (tmpSize >= 0L)
            {
                progress = tmpSize;
            }
        }
        return progress;
    }

    @Override
    public void loadStorageState(@NonNull StorageState storageState)
    {
        // A new load starts only while getStorageStateLiveData().getValue() is null. The state goes in
        // before the load, and cleanUp puts null back on success and failure alike.
        if (getStorageStateLiveData().getValue() == null)
        {
            getStorageStateLiveData().setValue(storageState);
            final ResourceLoader v = new ResourceLoader(this, storageState);
            // ResourceLoader runs on the io scheduler and its outcome is handled on the main
            // thread, where the LiveData setters are called.
            new CompletableObserveOn(new CompletableFromAction(v).subscribeOn(Schedulers.io()), AndroidSchedulers.mainThread()).subscribe(new DisposableCompletableObserver()
            {
                @Override
                public void onComplete()
                {
                    LoadResult result = LoadResult.SUCCESS;
                    cleanUp(result);
                }

                @Override
                public void onError(@NonNull Throwable error)
                {
                    LoadResult result = LoadResult.FAILED;
                    // Only a NotEnoughSpaceException is told apart; any other error reports
                    // FAILED.
                    if (error instanceof NotEnoughSpaceException)
                    {
                        result = LoadResult.NOT_ENOUGH_SPACE;
                    }
                    cleanUp(result);
                }

                // Stores and the controller are refreshed before the state is cleared and the
                // result posted. An observer of loadResult therefore sees refreshed data and may
                // start the next load.
                private void cleanUp(LoadResult result)
                {
                    for (DictionaryFileStore store : fileLocator.sourceProvider.get())
                    {
                        store.refresh();
                    }
                    downloadController.refresh();
                    getStorageStateLiveData().setValue(null);
                    loadResult.setValue(result);
                }
            });
        }
    }

    @Override
    public com.rugovit.eventlivedata.EventLiveData<LoadResult> getLoadResult()
    {
        return loadResult;
    }

    /**
     * Entries are appended without a duplicate check, and the listener is held weakly, so an entry
     * whose listener was collected stays in the list with an empty reference.
     */
    @Override
    public void addDownloadStateListener(@NonNull DictionaryEntry component,@NonNull DownloadController.DownloadListener listener)
    {
        ArrayList<DownloadTracker.ListenerEntry> callbacks = tracker.listeners;
        DownloadTracker.ListenerEntry callback = new DownloadTracker.ListenerEntry();
        callback.component = component;
        callback.listener = new WeakReference<>(listener);
        callbacks.add(callback);
    }

    @Override
    public void setSelectedDictionary(@Nullable Dictionary.DictionaryId id)
    {
        dictionaryIdSubject.onNext(id);
    }

    /**
     * Removes every entry holding this listener, iterating a copy so removals do not disturb the
     * loop; entries whose weak reference was cleared give null and stay.
     */
    @Override
    public void removeDownloadStateListener(@NonNull DownloadController.DownloadListener listener)
    {
        ArrayList<DownloadTracker.ListenerEntry> callbacks = tracker.listeners;
        for (DownloadTracker.ListenerEntry callback : new ArrayList<>(callbacks))
        {
            if (listener.equals(callback.listener.get()))
            {
                callbacks.remove(callback);
            }
        }
    }

    /**
     * True for a preinstalled component or one the resolver finds with no volume given; the
     * interface's isInstalled and isDownloaded defaults both end here.
     */
    @Override
    public boolean isAvailable(@NonNull DictionaryEntry component)
    {
        return fileLocator.isPreinstalled(component) || tracker.resourceResolver.existsInStorage(component, null);
    }

    /**
     * Only a filter that was actually in the list is reset and reported to listeners; removing an
     * unknown filter changes nothing.
     */
    @Override
    public void removeFilter(@NonNull DictionaryFilter filter)
    {
        if (this.filters.remove(filter))
        {
            filter.reset();
            List<DownloadController.DownloadControllerListener> listeners = new ArrayList<DownloadController.DownloadControllerListener>(changeListeners);
            for (DownloadController.DownloadControllerListener listener : listeners)
            {
                listener.onDictionaryListChanged();
            }
        }
    }

    @Override
    public androidx.lifecycle.MutableLiveData<StorageState> getStorageStateLiveData()
    {
        return storageState;
    }

    /**
     * Returns silently without a downloader or config, and reports CONNECTION_UNAVAILABLE without
     * a connected active network. It then takes the first store for a null volume, or the store
     * matching the volume. From free space and the partial .tmp file it decides whether to finish,
     * enqueue or fail. Failures go to the tracker's error listeners; a missing store or an
     * existing file ends in a caught ValidationException.
     */
    @Override
    public void downloadComponent(@NonNull DictionaryEntry component,@NonNull Dictionary dictionary,@Nullable StorageVolumeSet storageVolume)
    {
        Downloader downloader = tracker.downloader;
        if (downloader == null)
        {
            return;
        }
        DownloadConfig config = tracker.config;
        if (config == null)
        {
            return;
        }
        Context context = config.context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo;
        boolean connected;
        if (connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null)
        {
            connected = activeNetworkInfo.isConnected();
        }
        else
        {
            connected = false;
        }
        if (!connected)
        {
            tracker.notifyError(DownloadController.DownloadError.CONNECTION_UNAVAILABLE);
            return;
        }
        try
        {
            // Old progress is dropped first, so getDownloadProgress falls back to the partial file
            // until the tracker records progress again.
            tracker.progressMap.remove(component);
            DictionaryFileLocator resolver = tracker.controller;
            DictionaryFileStore store;
            if (storageVolume == null)
            {
                store = resolver.sourceProvider.get().get(0);
            }
            else
            {
                store = resolver.findSourceFor(storageVolume);
            }
            if (store == null)
            {
                tracker.notifyError(DownloadController.DownloadError.FILESYSTEM_ERROR);
                throw new ValidationException("ILocalDictionaryLibrary not found");
            }
            String fileName = resolver.getFileName(component);
            // An already stored file stops here with no error notification; only the stack trace
            // of the caught exception is printed.
            if (store.containsFile(fileName))
            {
                throw new ValidationException("already exist");
            }
            File directory = new File(store.getDirectory());
            if (!directory.exists())
            {
                directory.mkdirs();
            }
            // Free space is compared with the full component size, even when part of it is already
            // downloaded.
            long freeSpace = FileUtils.getFreeSpace(directory);
            long size = component.size;
            DownloadController.DownloadError error;
            if (freeSpace < size)
            {
                error = DownloadController.DownloadError.STORAGE_INSUFFICIENT_SPACE;
            }
            else
            {
                String tmpName = fileName + ".tmp";
                long tmpSize = Long.MIN_VALUE;
                if (directory.exists())
                {
                    File tmpFile = new File(directory, tmpName);
                    if (tmpFile.exists())
                    {
                        tmpSize = tmpFile.length();
                    }
                }
                // With size 1000, a 1000-byte .tmp goes to onDownloadComplete without downloading.
                // A 400-byte file, or none (Long.MIN_VALUE), is enqueued to resume. A 1200-byte
                // file is deleted and reported as FILE_CORRUPTED.
                if (tmpSize == size)
                {
                    tracker.onDownloadComplete(component, tmpName);
                    return;
                }
                if (tmpSize <= size)
                {
                    // The request targets the .tmp name and is resumable, so a partial file
                    // continues. The dictionary and component travel in metadata, and visible is
                    // set only for non-hidden components.
                    DownloadRequest request = new DownloadRequest();
                    HashMap<String, Object> metadata = request.metadata;
                    metadata.put("META_DICTIONARY", new DictionaryMeta(dictionary));
                    metadata.put("META_DICTIONARY_COMPONENT", component);
                    request.id = component.id;
                    request.url = component.getUrl();
                    request.directory = directory;
                    request.fileName = tmpName;
                    request.size = size;
                    request.resumable = true;
                    request.visible = !component.hidden;
                    (request.headers = new LinkedList<>()).add(new Pair<>("User-Agent", UserAgent.USER_AGENT));
                    downloader.enqueue(request);
                    return;
                }
                // A partial file bigger than the expected size is corrupted and gets deleted
                if (directory.exists())
                {
                    File tmpFile = new File(directory, tmpName);
                    if (tmpFile.exists())
                    {
                        try
                        {
                            String absolutePath = tmpFile.getAbsolutePath();
                            AppUtils.deleteRecursively(new File(absolutePath));
                        }
                        catch (FileDeleteException e)
                        {
                        }
                    }
                }
                error = DownloadController.DownloadError.FILE_CORRUPTED;
            }
            // Reached for insufficient space and for a corrupted partial file.
            tracker.notifyError(error);
        }
        catch (ValidationException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public BehaviorSubject<Boolean> getRestoringState()
    {
        return restoring;
    }

    /**
     * Reports only tracked progress; gives 0 when nothing is tracked and never looks at the
     * partial file.
     */
    @Override
    public long getDownloadedBytes(@NonNull DictionaryEntry component)
    {
        DownloadInfo info = (DownloadInfo) tracker.progressMap.get(component);
        return info != null ? info.downloadedBytes : 0L;
    }

    /**
     * The tracked total is used only when positive; with totalBytes 0, the component's declared
     * size is returned.
     */
    @Override
    public long getTotalSize(@NonNull DictionaryEntry component)
    {
        DownloadInfo info = (DownloadInfo) tracker.progressMap.get(component);
        return info != null && info.totalBytes > 0L ? info.totalBytes : component.size;
    }

    /**
     * Opens the first dictionary whose component list contains the component; with no download
     * config or no such dictionary, nothing happens.
     */
    @Override
    public void openEntry(@NonNull DictionaryEntry component)
    {
        DownloadConfig config = tracker.config;
        for (Dictionary dictionary : downloadController.getDictionaries())
        {
            if (config != null && dictionary.components.contains(component))
            {
                // The application context starts the main screen in a task of its own, as Android
                // requires of a start from outside an activity.
                downloadController.openDictionaryWithDirection(new android.content.ContextWrapper(config.context)
                {
                    @Override
                    public void startActivity(android.content.Intent intent)
                    {
                        super.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }, dictionary.id);
                return;
            }
        }
    }

    @Override
    public int getVersion(@NonNull Dictionary.DictionaryId id)
    {
        return downloadController.getVersion(id);
    }

    @Override
    public void addEventListener(@NonNull DownloadController.DictionaryEventListener listener)
    {
        tracker.eventListeners.add(listener);
    }

    @Override
    public int getTrialDaysLeft(@NonNull Dictionary.DictionaryId id)
    {
        return downloadController.getFeatureValue(id);
    }

    @Override
    public Date getUserCoreInfo(@NonNull Dictionary.DictionaryId id)
    {
        return downloadController.getPurchaseExpiry(id);
    }

    /**
     * Acts only during a restore that came back with errors: the restore is ended first, then the
     * first error is published as an ERROR result.
     */
    public final class DictionaryObserverImpl implements DownloadController.DictionaryObserver
    {
        @Override
        public void onItemsUpdated(@NonNull ItemInfo info, @NonNull ArrayList<PurchaseResult> errors)
        {
            if (restoring.getValue() && !errors.isEmpty())
            {
                cancelRestore();
                ResultItem.Builder builder = new ResultItem.Builder(ResultType.ERROR);
                builder.errorType = errors.get(0);
                resultSubject.onNext(new ResultItem(builder));
            }
        }
    }

    /**
     * Acts on a true value while a restore is running; the restore is ended before the outcome is
     * worked out, so later values are ignored.
     */
    public final class RestoreConsumer implements Consumer<Boolean>
    {
        @Override
        public void accept(Boolean isConnected)
        {
            if (isConnected && restoring.getValue())
            {
                cancelRestore();
                Map<Dictionary.DictionaryId, PurchaseItem> newPurchases = downloadController.getInAppPurchases();
                Map<Dictionary.DictionaryId, WordItem> newSubscriptions = downloadController.getSubscriptionPurchases();

                // The ids from both maps are merged into one set, so a dictionary both bought and
                // subscribed is listed once; the set keeps no order.
                Set<Dictionary.DictionaryId> purchasedIds = new HashSet<>();
                purchasedIds.addAll(newPurchases.keySet());
                purchasedIds.addAll(newSubscriptions.keySet());

                // No purchases of either kind gives NO_PURCHASES_FOUND with no ids.
                if (newPurchases.isEmpty() && newSubscriptions.isEmpty())
                {
                    ResultItem.Builder builder = new ResultItem.Builder(ResultType.NO_PURCHASES_FOUND);
                    resultSubject.onNext(new ResultItem(builder));
                    return;
                }
                // Maps equal to the snapshots taken in restore give NO_NEW_PURCHASES. Any
                // difference, such as {A} before and {A, B} after, gives
                // RESTORE_PURCHASES_SUCCESSFULLY. Both results list all current ids.
                if (previousPurchases.equals(newPurchases) && previousSubscriptions.equals(newSubscriptions))
                {
                    ResultItem.Builder builder = new ResultItem.Builder(ResultType.NO_NEW_PURCHASES);
                    builder.restoredIds = new ArrayList<Dictionary.DictionaryId>(purchasedIds);
                    resultSubject.onNext(new ResultItem(builder));
                }
                else
                {
                    ResultItem.Builder builder = new ResultItem.Builder(ResultType.RESTORE_PURCHASES_SUCCESSFULLY);
                    builder.restoredIds = new ArrayList<Dictionary.DictionaryId>(purchasedIds);
                    resultSubject.onNext(new ResultItem(builder));
                }
            }
        }
    }
}
