/*
 * Serves a dictionary's preloaded favourites by asking the native engine for them, with the same
 * single-task handling as the predefined-favourites provider. Tasks go into taskSubject;
 * TaskReplacer cancels the previous task and stores the new one, TaskClearer forgets it, and
 * WordsTaskMapper does the work. The mapper opens the matching dictionary twice and has one
 * instance enumerate its PreloadedFavourites list into a PreloadedWordsNativeCallback constructed
 * with the other instance. It then wraps the callback's root directory with the request's emitter.
 */
package com.galmefen.engine.rx.preloadedwords;

import cache.TaskCache;

import android.content.Context;
import android.util.SparseArray;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.rx.TaskManager;
import com.galmefen.engine.rx.Task;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public final class PreloadedWordsProvider extends TaskManager<PreloadedWordsKey>
{
    /**
     * Task in progress or null; getCurrentTasks exposes it as a collection of zero or one.
     */
    public Task<PreloadedWordsKey> currentTask;
    public TaskCache currentCache      = null;
    public final PublishSubject taskSubject = PublishSubject.create();

    public static DownloadController getDictionaryManager(PreloadedWordsProvider provider) {
        return provider.dictionaryManager;
    }

    public static Context getApplicationContext(PreloadedWordsProvider provider) {
        return provider.applicationContext;
    }

    public static Context getDictionaryContext(PreloadedWordsProvider provider) {
        // Same context as getApplicationContext, so both native instances are opened from the
        // application context.
        return provider.applicationContext;
    }

    @Override // com.galmefen.engine.rx.Provider
    public final void emitTask(Task<PreloadedWordsKey> task) {
        this.taskSubject.onNext(task);
    }

    @Override // com.galmefen.engine.rx.Provider
    public final Collection<Task<PreloadedWordsKey>> getCurrentTasks() {
        Task<PreloadedWordsKey> task;
        Set emptySet = Collections.emptySet();
        task = this.currentTask;
        return task != null ? Collections.singleton(task) : emptySet;
    }

    @Override // com.galmefen.engine.rx.Provider
    public final void onDictionaryListChanged() {
    }

    public final class TaskClearer implements Consumer<Task<PreloadedWordsKey>>
    {
        @Override // functions.Consumer
        public final void accept(Task<PreloadedWordsKey> task) {
            // Ignores its argument and always clears the current task.
            PreloadedWordsProvider.this.currentTask = null;
        }
    }

    public final class TaskReplacer implements Consumer<Task<PreloadedWordsKey>>
    {
        @Override // functions.Consumer
        public final void accept(Task<PreloadedWordsKey> task) {
            Task<PreloadedWordsKey> previousTask;
            Task<PreloadedWordsKey> newTask = task;
            PreloadedWordsProvider preloadedWordsProvider = PreloadedWordsProvider.this;
            previousTask = preloadedWordsProvider.currentTask;
            if (previousTask != null) {
                // Cancels the earlier request before the new task becomes current, so a superseded
                // load is not left as the tracked one.
                previousTask.cancel();
            }
            preloadedWordsProvider.currentTask = newTask;
        }
    }

    public final class WordsTaskMapper implements Function<Task<PreloadedWordsKey>, Task<PreloadedWordsData>>
    {
        @Override // functions.Function
        public final Task<PreloadedWordsData> apply(Task<PreloadedWordsKey> task) {
            Task<PreloadedWordsKey> incomingTask = task;
            PreloadedWordsKey preloadedWordsKey = incomingTask.data;
            // Default result with a null root, returned when no dictionary matches the key or
            // either native open fails.
            PreloadedWordsData preloadedWordsData = new PreloadedWordsData(null, preloadedWordsKey.resultSource);
            PreloadedWordsProvider preloadedWordsProvider = PreloadedWordsProvider.this;
            Iterator it = getDictionaryManager(preloadedWordsProvider).getDictionaries().iterator();
            while (true) {
                if (it.hasNext()) {
                    Dictionary dictionary = (Dictionary) it.next();
                    if (dictionary.id.equals(preloadedWordsKey.dictionaryId)) {
                        NativeDictionary open = NativeDictionary.open(getApplicationContext(preloadedWordsProvider), dictionary, false, true);
                        // A second instance of the same dictionary is handed to the callback,
                        // separate from the one whose list is read.
                        NativeDictionary open2 = NativeDictionary.open(getDictionaryContext(preloadedWordsProvider), dictionary, false, true);
                        // If either open fails, whichever one succeeded is closed and the loop
                        // ends with the default null-root result.
                        if (open == null || open2 == null) {
                            if (open != null) {
                                open.close();
                            }
                            if (open2 != null) {
                                open2.close();
                            }
                            break;
                        }
                        PreloadedWordsNativeCallback preloadedWordsNativeCallback = new PreloadedWordsNativeCallback(dictionary, open2);
                        ListType listType = ListType.PreloadedFavourites;
                        SparseArray<ListInfo> lists = open.getLists(listType);
                        // Only the first PreloadedFavourites list is used; -1 marks a dictionary
                        // without one, in which case the native enumeration is skipped and the
                        // callback's root is taken as it stands.
                        int keyAt = lists.size() > 0 ? lists.keyAt(0) : -1;
                        if (keyAt != -1) {
                            open.getPreloadedFavorites(keyAt, preloadedWordsNativeCallback);
                        }
                        // Both instances stay open until the tree has been taken from the
                        // callback, and then both are closed.
                        DirectoryNode<ArticleInfo> rootDirectory = preloadedWordsNativeCallback.getRootDirectory();
                        open.close();
                        open2.close();
                        preloadedWordsData = new PreloadedWordsData(rootDirectory, preloadedWordsKey.resultSource);
                        // Stops after the first dictionary whose id matches.
                        break;
                    }
                } else {
                    // Reaching the end without a match leaves the null-root result.
                    break;
                }
            }
            return incomingTask.derive(preloadedWordsData);
        }
    }
}
