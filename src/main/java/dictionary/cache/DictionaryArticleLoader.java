/*
 * Loads the additional info article lists of a chosen dictionary into an ArticleCache through a
 * reactive chain. openDictionary builds the chain once per live cache: tasks pushed into
 * taskSubject pass TaskObserver, optional looper scheduling, TaskMapper, a second scheduling step,
 * TaskFilter and ClearTaskListener before reaching the cache's load observer. currentTask holds
 * the task being processed: TaskObserver sets it and cancels its predecessor, ClearTaskListener
 * clears it, and getCurrentTasks exposes it to TaskManager.
 */
package dictionary.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.rx.Task;
import com.galmefen.engine.rx.TaskManager;
import com.galmefen.engine.rx.SchedulerTransformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import util.ref.CleanablePhantomReference;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.PublishSubject;

public final class DictionaryArticleLoader extends TaskManager<DictionaryHolder> {
    public final PublishSubject<Task<DictionaryHolder>> taskSubject = PublishSubject.create();
    public Task<DictionaryHolder> currentTask = null;
    /**
     * Weak so the loader does not keep a cache alive; once the cache is collected, openDictionary
     * builds a new one with its own chain.
     */
    public WeakReference<ArticleCache> cache = new WeakReference<>(null);

    public final ArticleCache openDictionary(Dictionary.DictionaryId id) {
        assertInitCalled();

        ArticleCache lists = cache.get();
        if (lists == null) {
            lists = new ArticleCache();
            cache = new WeakReference<>(lists);

            if (lists.loader == null) {
                lists.loader = CleanablePhantomReference.register(lists, new ArticleCache.ArticleLoadObserver(lists));
            }

            Observable o = taskSubject.doOnNext(new TaskObserver());

            // scheduling is applied only when the current thread has a looper
            Looper looper3 = Looper.myLooper();
            Handler handler3 = looper3 != null ? new Handler(looper3) : null;
            Looper handlerLooper3 = handler3 != null ? handler3.getLooper() : null;
            // Without a looper, the following operators run on the thread that emitted the task.
            if (handlerLooper3 != null) {
                o = SchedulerTransformer.Mode.Observe.apply(o, SchedulerTransformer.SchedulerType.Computation.createScheduler(handlerLooper3), 200L);
            }

            o = new ObservableMap<>(o, new TaskMapper());

            Looper looper2 = Looper.myLooper();
            Handler handler2 = looper2 != null ? new Handler(looper2) : null;
            Looper handlerLooper2 = handler2 != null ? handler2.getLooper() : null;
            if (handlerLooper2 != null) {
                o = SchedulerTransformer.Mode.Observe.apply(o, SchedulerTransformer.SchedulerType.Caller.createScheduler(handlerLooper2), -1L);
            }

            TaskManager.TaskFilter target = new TaskManager.TaskFilter();

            ObservableFilter os = new ObservableFilter<>(o, target);

            // Subscribing here, before emitNewTask below, matters because a PublishSubject passes
            // tasks only to observers already subscribed.
            os.doOnNext(new ClearTaskListener()).subscribe(lists.loader.target);
        }

        Dictionary dict = null;
        // Picks the first dictionary whose id equals the requested one; if none matches, the
        // holder carries null, TaskMapper yields no lists, and the cache ends up cleared.
        ArrayList<Dictionary> list = DictionaryArticleLoader.this.dictionaryManager.getDictionaries();
        for (Dictionary d : list) {
            if (d.id.equals(id)) {
                dict = d;
                break;
            }
        }
        // Each call emits a new task even when the cache already existed, so reopening reloads the
        // lists.
        emitNewTask(new DictionaryHolder(dict));

        return lists;
    }

    @Override
    public final void emitTask(Task<DictionaryHolder> task) {
        taskSubject.onNext(task);
    }

    @Override
    public final Collection<Task<DictionaryHolder>> getCurrentTasks() {
        // Empty between tasks, or a one-element set holding the task still in flight.
        Collection set = Collections.emptySet();
        if (currentTask != null) {
            set = Collections.singleton(currentTask);
        }
        return set;
    }

    /**
     * <p>Cancels the previous task, remembers the new one and sets the cache's ready flag.
     */
    public final class TaskObserver implements Consumer<Task<DictionaryHolder>> {
        @Override
        public final void accept(Task<DictionaryHolder> item) {
            // Runs for each task before any scheduling, so the previous task is cancelled on the
            // emitting thread before the new one is mapped.
            if (currentTask != null) {
                currentTask.cancel();
            }
            currentTask = item;
            ArticleCache lists = cache.get();
            if (lists != null) {
                lists.setReady(true);
            }
        }
    }

    /**
     * Maps each task to {@link ArticleLists} read from the additional info lists of the native dictionary.
     */
    public final class TaskMapper implements Function<Task<DictionaryHolder>, Task<ArticleLists>> {
        @Override
        public final Task<ArticleLists> apply(Task<DictionaryHolder> task) {
            // Starts with no lists, and a null dictionary leaves it that way.
            ArticleLists result = new ArticleLists(null);
            if (task.data.dictionary != null) {
                Dictionary dictionary = task.data.dictionary;
                NativeDictionary nativeDictionary = NativeDictionary.open(applicationContext, dictionary, false, false);
                // if the dictionary can't be opened, the result stays empty
                if (nativeDictionary != null) {
                    SparseArray<ListInfo> nativeLists = nativeDictionary.getLists(ListType.AdditionalInfo);
                    int listsCount = nativeLists.size();
                    ArrayList<List<ArticleInfo>> dictLists = new ArrayList<>(listsCount);
                    // SparseArray indices run in ascending key order, so lists keyed 3 and 7 with
                    // sizes 2 and 0 give [[item 3/0, item 3/1], []].
                    for (int i = 0; i < listsCount; i++) {
                        int listId = nativeLists.keyAt(i);
                        int size = nativeDictionary.getListCurrentSize(listId);
                        ArrayList<ArticleInfo> list = new ArrayList<>(size);
                        for (int j = 0; j < size; j++) {
                            list.add(ArticleItemFactory.createNormal(dictionary.id, nativeDictionary, listId, j, null));
                        }
                        dictLists.add(list);
                    }
                    result = new ArticleLists(dictLists);
                    // Closed only after every item is created, since createNormal is handed the
                    // open native dictionary.
                    nativeDictionary.close();
                }
            }
            // derive wraps the lists in a Task<ArticleLists> made from the incoming task.
            return task.derive(result);
        }
    }

    public final class ClearTaskListener implements Consumer<Task<ArticleLists>> {
        @Override
        public final void accept(Task<ArticleLists> item) {
            // Runs for tasks that pass TaskFilter, just before the cache's observer receives them,
            // so getCurrentTasks is empty once a load is delivered.
            currentTask = null;
        }
    }
}
