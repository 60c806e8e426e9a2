/*
 * Runs dictionary scroll and special searches one at a time through a single RxJava pipeline built
 * around a PublishSubject. scrollSearch and specialSearch wrap their arguments in a task and pass
 * it to getOrCreateContainer. That method builds the pipeline when no live ResultContainer exists,
 * then emits the task. For each task, the pipeline cancels the previous current task, prepares the
 * container, runs the SearchProcessor, filters, clears currentTask and feeds the container's
 * observer. The calling methods and the pipeline callbacks share the fields currentTask and
 * containerRef.
 */
package com.galmefen.engine.rx.scrollandfts;

import search.ArticleItemList;
import search.ScrollResult;
import search.SearchOptions;


import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.rx.SchedulerTransformer;
import com.galmefen.engine.rx.Task;
import com.galmefen.engine.rx.TaskManager;
import com.galmefen.native_engine.SearchType;

import app.observable.SearchCollectionView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.subjects.PublishSubject;

public final class ScrollAndFtsEngine extends TaskManager<SearchTask> {

    /**
     * Every emitted task passes through this subject; as a PublishSubject it delivers only to
     * observers that are already subscribed.
     */
    public final PublishSubject<Task<SearchTask>> taskQueue = PublishSubject.create();
    public final SearchProcessor processor = new SearchProcessor();
    /**
     * Holds the task most recently pushed into the pipeline and not yet delivered; TaskUpdater
     * sets it and TaskClearer clears it.
     */
    public Task<SearchTask> currentTask = null;
    /**
     * Held weakly, so the result container can be collected once nothing else keeps it; the next
     * search then builds a new container and pipeline.
     */
    public WeakReference<ResultContainer> containerRef = null;
    /**
     * Keeps each container strongly reachable for as long as the result object handed back to the
     * caller lives, since a WeakHashMap holds its values strongly while their key is reachable.
     */
    public final WeakHashMap<Object, ResultContainer> containers = new WeakHashMap<>();

    public static Context getContext(ScrollAndFtsEngine engine) {
        return engine.applicationContext;
    }

    /**
     * Reuses the live container if there is one; otherwise it builds a fresh container and
     * subscribes it to taskQueue before the task is emitted.
     */
    public final ResultContainer getOrCreateContainer(SearchTask task) {
        this.assertInitCalled();

        ResultContainer container;
        if (this.containerRef != null) {
            container = this.containerRef.get();
        } else {
            container = null;
        }
        if (container == null) {
            container = new ResultContainer();
            this.containerRef = new WeakReference<>(container);

            Observer<Task<SearchOutput>> observer = container.getObserver();
            // doOnNext runs on the thread that pushes into taskQueue, before any scheduler switch,
            // so the previous task is cancelled at once.
            Observable updated = this.taskQueue.doOnNext(new TaskUpdater());
            SchedulerTransformer.Mode observeMode = SchedulerTransformer.Mode.Observe;
            SchedulerTransformer.SchedulerType threadType = SchedulerTransformer.SchedulerType.Caller;

            // Switch to the caller's looper, if the calling thread has one
            Looper looper = Looper.myLooper();
            Handler handler = looper != null ? new Handler(looper) : null;
            Looper handlerLooper = handler != null ? handler.getLooper() : null;
            // With a looper, the search in TaskProcessor runs after the switch made by
            // observeMode.apply; on a thread without a looper it runs synchronously on the
            // emitting thread.
            Observable processed = (handlerLooper != null ? observeMode.apply(updated, threadType.createScheduler(handlerLooper), 200L) : updated).map(new TaskProcessor());

            Looper callerLooper = Looper.myLooper();
            Handler callerHandler = callerLooper != null ? new Handler(callerLooper) : null;
            Looper resultLooper = callerHandler != null ? callerHandler.getLooper() : null;
            // Results are brought back to the caller's looper, the same one looked up above, so
            // the container's observer receives them there; the two apply calls differ only in
            // their numeric argument.
            Observable delivered = resultLooper != null ? observeMode.apply(processed, threadType.createScheduler(resultLooper), -1L) : processed;

            ObservableFilter s = new ObservableFilter(delivered, new TaskManager.TaskFilter());
            TaskClearer taskClearer = new TaskClearer();
            // Clears currentTask for each task that passes the filter, just before the container's
            // observer receives it.
            Observable subscribed = s.doOnNext(taskClearer);
            subscribed.subscribe(observer);
        }
        // Must come after the subscription above, because taskQueue drops any task emitted while
        // it has no subscriber.
        this.emitNewTask(task);
        return container;
    }

    @Override // com.galmefen.engine.rx.TaskManager
    public final void emitTask(Task<SearchTask> taskItem) {
        this.taskQueue.onNext(taskItem);
    }

    @Override // com.galmefen.engine.rx.TaskManager
    public final Collection<Task<SearchTask>> getCurrentTasks() {
        Set emptySet = Collections.emptySet();
        Task<SearchTask> task = this.currentTask;
        // At most one task is tracked, so the collection holds either that task or nothing.
        return task != null ? Collections.singleton(task) : emptySet;
    }

    @Override // com.galmefen.engine.rx.TaskManager
    public final void onDictionaryListChanged() {
        WeakReference<ResultContainer> weakReference = this.containerRef;
        if (weakReference != null) {
            ResultContainer container = weakReference.get();
            if (container != null) {
                // Drops results built from the old dictionary list before the base class reacts to
                // the change.
                container.reset();
            }
        }
        super.onDictionaryListChanged();
    }

    public final ScrollResult scrollSearch(Dictionary.DictionaryId dictionaryId, ListType listType, Dictionary.Direction currentDirection, String searchString, Collection<Dictionary.Direction> collection, boolean withRecognition) {
        ResultContainer orCreateContainer;
        this.assertInitCalled();
        orCreateContainer = this.getOrCreateContainer(new ScrollSearchTask(dictionaryId, listType, currentDirection, searchString, collection, withRecognition));
        ScrollResult scrollResult = orCreateContainer.getScrollResult();
        // Ties the container's lifetime to the returned ScrollResult; later searches reuse the
        // same container while it lives.
        this.containers.put(scrollResult, orCreateContainer);
        return scrollResult;
    }

    public final SearchCollectionView<ArticleItemList, Dictionary.Direction> specialSearch(Dictionary.DictionaryId dictionaryId, ListType listType, Dictionary.Direction currentDirection, String searchString, Collection<Dictionary.Direction> directions, SearchType searchType, SearchOptions searchOptions, Boolean withRecognition) {
        ResultContainer orCreateContainer;
        this.assertInitCalled();
        orCreateContainer = this.getOrCreateContainer(new SpecialSearchTask(dictionaryId, listType, currentDirection, searchString, directions, searchType, searchOptions, withRecognition));
        SearchCollectionView<ArticleItemList, Dictionary.Direction> specialSearchCollectionView = orCreateContainer.getSpecialSearchCollectionView();
        // Same lifetime tie as in scrollSearch, here keyed by the returned collection view.
        this.containers.put(specialSearchCollectionView, orCreateContainer);
        return specialSearchCollectionView;
    }

    /**
     * Runs as the last step before delivery and resets the shared current task.
     */
    public final class TaskClearer implements Consumer {
        @Override // Consumer
        public final void accept(Object obj) {
            ScrollAndFtsEngine.this.currentTask = null;
        }
    }

    public final class TaskProcessor implements Function {
        @Override // Function
        public final Object apply(Object obj) {
            Task<SearchTask> taskItem2 = (Task<SearchTask>) obj;
            // Cancelled tasks skip the search and carry an empty output built with null arguments.
            SearchOutput searchOutput = new EmptySearchOutput(null, null);
            if (!taskItem2.state.isCancelled()) {
                SearchTask searchTask = taskItem2.data;
                ScrollAndFtsEngine ftsEngine = ScrollAndFtsEngine.this;
                // findDictionary may yield null, which is passed on to the processor unchanged.
                searchOutput = ftsEngine.processor.process(getContext(ftsEngine), ftsEngine.dictionaryManager.findDictionary(searchTask.dictionaryId), searchTask);
            }
            // The output is returned through derive on the incoming task, so the filter and the
            // observer downstream receive it as a task.
            return taskItem2.derive(searchOutput);
        }
    }

    public final class TaskUpdater implements Consumer {
        @Override // Consumer
        public final void accept(Object obj) {
            Task<SearchTask> taskItem2 = (Task<SearchTask>) obj;
            ScrollAndFtsEngine ftsEngine = ScrollAndFtsEngine.this;
            // Only one search stays active at a time: a newer task cancels the previous one, so
            // TaskProcessor skips that search if it has not begun yet.
            if (ftsEngine.currentTask != null) {
                ftsEngine.currentTask.cancel();
            }
            ftsEngine.currentTask = taskItem2;
            // The container may already have been collected; the task then still runs through the
            // pipeline, but beforeSearch is not called.
            ResultContainer resultContainer = ftsEngine.containerRef != null ? ftsEngine.containerRef.get() : null;
            if (resultContainer != null) {
                SearchTask task = taskItem2.data;
                Dictionary findDictionary = ftsEngine.dictionaryManager.findDictionary(task.dictionaryId);
                // If the dictionary is not found, null is passed.
                resultContainer.beforeSearch(findDictionary, task);
            }
        }
    }
}
