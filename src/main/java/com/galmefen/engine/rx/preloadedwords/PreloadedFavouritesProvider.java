/*
 * Serves one dictionary's predefined favourites tree asynchronously through TaskManager's task
 * framework. Incoming tasks are pushed onto taskSubject; TaskReplacer cancels any earlier task and
 * records the new one as currentTask, and TaskClearer forgets it. FavouritesTaskMapper does the
 * loading by opening the matching native dictionary and running PredefinedFavouritesLoader on it.
 * Only one task is tracked at a time, and getCurrentTasks reports it.
 */
package com.galmefen.engine.rx.preloadedwords;

import cache.TaskCache;

import android.content.Context;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.rx.TaskManager;
import com.galmefen.engine.rx.Task;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public final class PreloadedFavouritesProvider extends TaskManager<PreloadedWordsKey> {

    /**
     * The single task in progress, or null; getCurrentTasks returns it as a one-element collection
     * or an empty one.
     */
    public Task<PreloadedWordsKey> currentTask;
    public TaskCache currentCache = null;
    public final PublishSubject taskSubject =
            PublishSubject.create();

    public static DownloadController getDictionaryManager(PreloadedFavouritesProvider provider) {
        return provider.dictionaryManager;
    }

    public static Context getApplicationContext(PreloadedFavouritesProvider provider) {
        return provider.applicationContext;
    }

    /**
     * Returns the same application context as getApplicationContext.
     */
    public static Context getDictionaryContext(PreloadedFavouritesProvider provider) {
        return provider.applicationContext;
    }

    @Override
    public final void emitTask(Task<PreloadedWordsKey> task) {
        // A PublishSubject delivers the task only to subscribers present at this moment.
        taskSubject.onNext(task);
    }

    @Override
    public final Collection<Task<PreloadedWordsKey>> getCurrentTasks() {
        Set emptySet = Collections.emptySet();
        return currentTask != null ? Collections.singleton(currentTask) : emptySet;
    }

    @Override
    public final void onDictionaryListChanged() {
    }

    public final class TaskClearer implements Consumer<Task<PreloadedWordsKey>> {

        @Override
        public final void accept(Task<PreloadedWordsKey> task) {
            // Ignores its argument and clears whatever task is current.
            currentTask = null;
        }
    }

    public final class TaskReplacer implements Consumer<Task<PreloadedWordsKey>> {

        @Override
        public final void accept(Task<PreloadedWordsKey> task) {

            Task<PreloadedWordsKey> currentTaskCopy = currentTask;
            if (currentTaskCopy != null) {
                // The previous task is cancelled before the new one takes its place, so only the
                // newest request stays current.
                currentTaskCopy.cancel();
            }

            currentTask = task;
        }
    }

    public final class FavouritesTaskMapper implements Function<Task<PreloadedWordsKey>, Task<PreloadedWordsData>> {

        @Override
        public final Task<PreloadedWordsData> apply(Task<PreloadedWordsKey> task) {

            PreloadedWordsKey key = task.data;
            // Starts as a result with a null root, which is what is returned when no dictionary
            // has the key's id or the dictionary fails to open.
            PreloadedWordsData preloadedWordsData = new PreloadedWordsData(null, key.resultSource);

            for (Dictionary dictionary : getDictionaryManager(PreloadedFavouritesProvider.this).getDictionaries()) {
                if (dictionary.id.equals(key.dictionaryId)) {
                    NativeDictionary open = NativeDictionary.open(
                            getApplicationContext(PreloadedFavouritesProvider.this),
                            dictionary, false, true);
                    if (open != null) {
                        DirectoryNode<ArticleInfo> rootDirectory = new PredefinedFavouritesLoader(getDictionaryContext(PreloadedFavouritesProvider.this),
                                dictionary.id, open).parser.rootNode;
                        // The tree is fully built inside the loader's constructor, so the native
                        // dictionary can be closed right after.
                        open.close();
                        preloadedWordsData = new PreloadedWordsData(rootDirectory, key.resultSource);
                    }
                    // Stops at the first dictionary with a matching id, whether or not it opened.
                    break;
                }
            }
            return task.derive(preloadedWordsData);
        }
    }
}
