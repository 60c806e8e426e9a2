/*
 * Connects a Downloader to the dictionary manager. It turns the Downloader's events into callbacks
 * and installs finished files. PROGRESS events record per-component progress info and call each
 * matching component listener. STATE events end in a finished notice, an install, or an error sent
 * to every event listener. Installing renames the downloaded file in the locator's file stores,
 * refreshes them, and asks the controller to update its dictionaries.
 */
package com.galmefen.dictionary_manager;

import android.content.Context;
import android.util.Log;

import app.async.DictionaryFileLocator;
import app.downloads.notify.NotificationTextBuilder;
import com.galmefen.dictionary_manager.DictionaryEntry;
import downloads.DownloadConfig;
import dictionary.files.DictionaryFileStore;
import net.zendezo.Downloader;
import net.zendezo.DownloaderListener;
import net.zendezo.DownloadRequest;
import net.zendezo.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A helper to track download states and notify listeners
 */
public final class DownloadTracker {
    /**
     * Supplies the dictionary file stores and the target file name for each component;
     * resourceResolver holds the same object.
     */
    public final DictionaryFileLocator controller;

    public final DownloadController dictionaryManager;

    /**
     * Downloader, or null when it could not be created
     */
    public final Downloader downloader;

    /**
     * Download configuration
     */
    public final DownloadConfig downloadConfig;

    /**
     * Per-component download listeners, held weakly. The notify methods drop any entry whose
     * listener has been collected.
     */
    public final ArrayList<ListenerEntry> listeners = new ArrayList<>();

    /**
     * Receive every download error, whatever the component.
     */
    public final ArrayList<DownloadController.DictionaryEventListener> eventListeners = new ArrayList<>();

    /**
     * Latest progress info per DictionaryEntry, overwritten on each PROGRESS event; this class only adds
     * entries.
     */
    public final HashMap progressByComponent = new HashMap<>();

    /**
     * The members above under the names the dictionary manager reads them by: the same objects.
     */
    public final HashMap progressMap = progressByComponent;
    public final DictionaryFileLocator resourceResolver;
    public final DownloadConfig config;

    /**
     * The config comes from the controller. If it is null, or if creating the Downloader throws
     * any Exception or Error, downloader stays null and no event listener is installed.
     */
    public DownloadTracker(DictionaryFileLocator controller, DownloadController dictionaryManager) {
        this.controller = controller;
        this.dictionaryManager = dictionaryManager;
        this.downloadConfig = dictionaryManager.getDownloadConfig();
        this.resourceResolver = controller;
        this.config = downloadConfig;
        Downloader downloader = null;
        if (downloadConfig != null) {
            try {
                Context context = downloadConfig.context;
                NotificationTextBuilder textBuilder = new NotificationTextBuilder();
                textBuilder.config = downloadConfig;
                downloader = new Downloader(context, textBuilder);
            } catch (Exception e) {
                Log.e("SLOVOED", "ERROR: (Downloader constructor) " + e.getMessage());
            } catch (Error e2) {
                Log.e("SLOVOED", "ERROR: (Downloader constructor) " + e2.getMessage());
            }
            this.downloader = downloader;
            if (downloader != null) {
                downloader.listener = new DownloaderListener() {

                    // Runs for each event of any task. The task's request must carry its
                    // DictionaryEntry in its metadata.
                    @Override
                    public final void onEvent(DownloadTask downloadTask, DownloadEventType downloadEventType) {
                        DownloadController.DownloadError downloadError;
                        DownloadRequest downloadRequest = downloadTask.request;
                        // Downloads must carry their DictionaryEntry under this metadata key, because
                        // every notification below compares against it.
                        DictionaryEntry baseItem = (DictionaryEntry) downloadRequest.metadata.get("META_DICTIONARY_COMPONENT");
                        // Non-STATE events other than PROGRESS are ignored. A PROGRESS event
                        // overwrites the stored info first, so listeners can read the latest
                        // value.
                        if (!DownloadEventType.STATE.equals(downloadEventType)) {
                            if (DownloadEventType.PROGRESS.equals(downloadEventType)) {
                                progressByComponent.put(baseItem, NotificationTextBuilder.buildInfo(downloadTask));
                                notifyDownloading(baseItem);
                            }
                            return;
                        }
                        // STATE ordinals 0–3 report a finished download and ordinal 4 installs the
                        // file. Ordinals 5–16 map to errors, and any other ordinal is ignored.
                        // Example: ordinal 9 falls in 7–13, so every event listener gets
                        // CONNECTION_LOST.
                        switch (downloadTask.listener.ordinal()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                notifyDownloadFinished(baseItem);
                                return;
                            case 4:
                                installDictionary(baseItem, downloadRequest.fileName);
                                return;
                            case 5:
                            case 6:
                                downloadError = DownloadController.DownloadError.CONNECTION_UNAVAILABLE;
                                break;
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                                downloadError = DownloadController.DownloadError.CONNECTION_LOST;
                                break;
                            case 14:
                                downloadError = DownloadController.DownloadError.FILESYSTEM_ERROR;
                                break;
                            case 15:
                                downloadError = DownloadController.DownloadError.STORAGE_INSUFFICIENT_SPACE;
                                break;
                            case 16:
                                downloadError = DownloadController.DownloadError.COMMON_ERROR;
                                break;
                            default:
                                return;
                        }
                        // Errors carry no component, so every event listener is told, not just the
                        // listeners for this download.
                        notifyError(downloadError);
                    }
                };
            }
        } else {
            this.downloader = null;
        }
    }

    /**
     * Moves the downloaded file to the component's file name in each file store.
     */
    public final void installDictionary(DictionaryEntry baseItem, String fileName) {
        DictionaryFileLocator resourceResolver = this.controller;
        boolean installed = false;
        try {
            boolean renamed = false;
            // Tries every store even after one rename succeeds. One success is enough for
            // installed.
            for (DictionaryFileStore fileStore : resourceResolver.sourceProvider.get()) {
                if (fileStore.renameFile(fileName, resourceResolver.buildFileName(baseItem))) {
                    renamed = true;
                }
            }
            // If any rename throws, the assignment is skipped and installed stays false, which
            // leads to FILESYSTEM_ERROR.
            installed = renamed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners get one progress call and then a finished call. In between, the stores are
        // refreshed, and updateDictionaries runs after that.
        if (installed) {
            notifyDownloading(baseItem);
            for (DictionaryFileStore fileStore : resourceResolver.sourceProvider.get()) {
                fileStore.refresh();
            }
            notifyDownloadFinished(baseItem);
            this.dictionaryManager.updateDictionaries();
            return;
        }
        notifyError(DownloadController.DownloadError.FILESYSTEM_ERROR);
    }

    public final void notifyDownloadFinished(DictionaryEntry baseItem) {
        // Works on a copy, so collected entries can be removed from listeners during the loop.
        Iterator it = new ArrayList(this.listeners).iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            ListenerEntry listenerEntry = (ListenerEntry) it.next();
            // Only entries whose component equals baseItem are notified or pruned.
            if (baseItem.equals(listenerEntry.component)) {
                DownloadController.DownloadStateListener downloadStateListener = listenerEntry.listener.get();
                if (downloadStateListener == null) {
                    this.listeners.remove(listenerEntry);
                } else {
                    downloadStateListener.onDownloadFinished();
                }
            }
        }
    }

    public final void notifyError(DownloadController.DownloadError downloadError) {
        // Works on a copy, so a listener can register or unregister while it is being called.
        Iterator it = new ArrayList(this.eventListeners).iterator();
        while (it.hasNext()) {
            ((DownloadController.DictionaryEventListener) it.next()).onDownloadError(downloadError);
        }
    }

    public final void notifyDownloading(DictionaryEntry baseItem) {
        // The same copy-and-prune walk as notifyDownloadFinished, but it calls onDownloadProgress.
        Iterator it = new ArrayList(this.listeners).iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            ListenerEntry listenerEntry = (ListenerEntry) it.next();
            if (baseItem.equals(listenerEntry.component)) {
                DownloadController.DownloadStateListener downloadStateListener = listenerEntry.listener.get();
                if (downloadStateListener == null) {
                    this.listeners.remove(listenerEntry);
                } else {
                    downloadStateListener.onDownloadProgress();
                }
            }
        }
    }

    /**
     * Forgets the component's download progress.
     */
    public final void clearProgress(DictionaryEntry baseItem) {
        // The component has no progress entry until its next PROGRESS event.
        progressByComponent.remove(baseItem);
    }

    /**
     * Tells the component's listeners that its download state changed.
     */
    public final void notifyStateChanged(DictionaryEntry baseItem) {
        // Uses the finished callback, so listeners see no difference between a state change and a
        // completed download.
        notifyDownloadFinished(baseItem);
    }

    /**
     * Installs the component's finished download file.
     */
    public final void onDownloadComplete(DictionaryEntry baseItem, String fileName) {
        installDictionary(baseItem, fileName);
    }

    /**
     * Links a component to one weakly held listener, so the tracker alone does not keep that
     * listener reachable.
     */
    public static final class ListenerEntry {
        public DictionaryEntry component;
        public WeakReference<DownloadController.DownloadStateListener> listener;
    }
}
