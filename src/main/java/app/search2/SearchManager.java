/*
 * Turns search requests into a stream of per-dictionary results that feeds a SearchCache.
 * startSearch builds the cache and its pipeline when none is live, marks the cache ready and hands
 * a new request to emitNewTask; emitTask pushes tasks into taskQueue. Each queued task becomes the
 * current task, cancelling the previous one. It is then mapped into one search per dictionary, run
 * in order, followed by an end marker, and the results are filtered and delivered to the cache's
 * observer. currentTask is cleared when the end marker passes, so getCurrentTasks reports a
 * request only while it runs.
 */
package app.search2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.SchedulerTransformer;
import com.galmefen.engine.rx.Task;
import com.galmefen.engine.rx.TaskManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import util.ref.CleanablePhantomReference;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableFromArray;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.subjects.PublishSubject;

public final class SearchManager extends TaskManager<SearchRequest> {
    /**
     * A PublishSubject does not replay, so tasks pushed before a pipeline subscribes never reach
     * it.
     */
    public final PublishSubject taskQueue = PublishSubject.create();
    public Task<SearchRequest> currentTask = null;
    /**
     * Weak, so the cache lives only as long as the caller keeps it; once it is collected,
     * startSearch builds a new one.
     */
    public WeakReference<SearchCache> sessionRef = null;

    public static final class SearchTaskMapper implements Function {
        public final Context context;
        public final SchedulerTransformer<Task<SearchResult>> emitter;

        public SearchTaskMapper( Context context, SchedulerTransformer<Task<SearchResult>> emitter ) {
            this.context = context;
            this.emitter = emitter;
        }

        @Override
        public final Object apply( Object obj ) {
            Task task = (Task) obj;
            Observable result;
            // A cancelled request maps to Observable.empty(), so it gets neither searches nor an end marker.
            if ( !task.state.isCancelled() ) {
                SearchRequest searchRequest = (SearchRequest) task.data;
                ArrayList arrayList = new ArrayList<>( searchRequest.dictionaries.size() );
                for ( Dictionary dictionary : searchRequest.dictionaries ) {
                    // Each derived task carries one dictionary plus the request's shared query and
                    // mode.
                    arrayList.add( task.derive( new DictionarySearchParams( dictionary, searchRequest.query, searchRequest.searchMode ) ) );
                }
                // concatMap starts each dictionary's search only after the previous one completes,
                // so results keep dictionary order.
                Observable searches = new ObservableFromIterable<>( arrayList ).concatMap( new SearchArticlesMapper( this.context, this.emitter ) );
                // The empty result marks the end of the search
                Observable endMarker = Observable.just( task.derive( SearchResult.EMPTY ) );
                ObservableSource[] sources = { searches, endMarker };
                // The end marker comes only after every dictionary search completes; an error in
                // one skips the remaining searches and the marker, and reaches the observer's
                // onError instead.
                result = Observable.concatArray( sources );
            } else {
                result = Observable.empty();
            }
            return result;
        }
    }

    public static final class SearchArticlesMapper implements Function {
        public final Context context;
        public final SchedulerTransformer<Task<SearchResult>> emitter;

        public SearchArticlesMapper( Context context, SchedulerTransformer<Task<SearchResult>> emitter ) {
            this.context = context;
            this.emitter = emitter;
        }

        @Override
        public final Object apply( Object obj ) {
            Task task = (Task) obj;
            ArticleSearchTask articleSearchTask = new ArticleSearchTask( this.context, task );
            // compose applies the transformer built in startSearch, so the native search is
            // subscribed on the scheduler it names.
            return new ObservableCreate<>( articleSearchTask ).compose( this.emitter );
        }
    }

    public final class CurrentTaskConsumer implements Consumer {
        @Override
        public final void accept( Object obj ) {
            Task task = (Task) obj;
            SearchManager searchManager = SearchManager.this;
            Task<SearchRequest> previousTask = searchManager.currentTask;
            // A new request cancels the previous one; SearchTaskMapper and ArticleSearchTask both
            // check isCancelled before doing their work.
            if ( previousTask != null ) {
                previousTask.cancel();
            }
            searchManager.currentTask = task;
        }
    }

    public final class SearchTaskClearer implements Consumer {
        @Override
        public final void accept( Object obj ) {
            // Only the end marker has a null id, so currentTask is cleared once all of a request's
            // results have passed.
            if ( ( (SearchResult) ( (Task) obj ).data ).dictionaryId == null ) {
                SearchManager.this.currentTask = null;
            }
        }
    }

    public final SearchCache startSearch( int searchMode, String query ) {
        SearchCache searchCache;
        assertInitCalled();
        WeakReference<SearchCache> weakReference = this.sessionRef;
        Looper callerLooper = null;
        if ( weakReference != null ) {
            searchCache = weakReference.get();
        } else {
            searchCache = null;
        }
        // A pipeline is built only when there is no live cache or onError has dropped its loader;
        // otherwise the existing pipeline is reused and just receives the new request.
        if ( searchCache == null || searchCache.loader == null ) {
            searchCache = new SearchCache();
            this.sessionRef = new WeakReference<>( searchCache );
            if ( searchCache.loader == null ) {
                searchCache.loader = CleanablePhantomReference.register( searchCache, new SearchCache.SearchResultObserver( searchCache ) );
            }
            Observer observer = searchCache.loader.target;
            SchedulerTransformer.Mode observeMode = SchedulerTransformer.Mode.Observe;
            SchedulerTransformer.SchedulerType computation = SchedulerTransformer.SchedulerType.Computation;
            Looper myLooper = Looper.myLooper();
            // Handlers exist only on a thread with a Looper; without one, the observe steps below
            // are skipped and items stay on the thread that emits them.
            Handler handler = myLooper != null ? new Handler( myLooper ) : null;
            SchedulerTransformer<Task<SearchResult>> transformer = new SchedulerTransformer<>( SchedulerTransformer.Mode.Subscribe, computation );
            SchedulerTransformer.SchedulerType caller = SchedulerTransformer.SchedulerType.Caller;
            Looper myLooper2 = Looper.myLooper();
            Handler callerHandler = myLooper2 != null ? new Handler( myLooper2 ) : null;
            Observable queue = this.taskQueue;
            Observable trackedTasks = queue.doOnNext( new CurrentTaskConsumer() );
            Looper handlerLooper = handler != null ? handler.getLooper() : null;
            // When this thread has a looper, queued tasks pass through observeMode with a
            // computation scheduler built from it before mapping. flatMap merges the per-request
            // streams, so a new request does not wait for the old one to finish.
            Observable results = ( handlerLooper != null ? observeMode.apply( trackedTasks, computation.createScheduler( handlerLooper ), 200L ) : trackedTasks )
                    .flatMap( new SearchTaskMapper( applicationContext, transformer ) );
            if ( callerHandler != null ) {
                callerLooper = callerHandler.getLooper();
            }
            // With a caller looper, results are observed on a scheduler built from it, so the
            // cache is updated on that thread.
            Observable observedResults = callerLooper != null ? observeMode.apply( results, caller.createScheduler( callerLooper ), -1L ) : results;
            TaskManager.TaskFilter taskFilter = new TaskManager.TaskFilter();
            // Each result passes TaskFilter first, then SearchTaskClearer, then the cache's
            // observer.
            new ObservableFilter<>( observedResults, taskFilter ).doOnNext( new SearchTaskClearer() ).subscribe( observer );
        }
        // Readiness is turned on for each new search, whether the cache is new or reused; the end
        // marker or an error turns it off again.
        searchCache.articleCache.setReady( true );
        searchCache.dictionaryIdCache.setReady( true );
        // The request covers the dictionaries that dictionaryManager returns at this call.
        emitNewTask( new SearchRequest( this.dictionaryManager.getDictionaries(), query, searchMode ) );
        return searchCache;
    }

    @Override
    public final void emitTask( Task<SearchRequest> task ) {
        this.taskQueue.onNext( task );
    }

    @Override
    public final Collection<Task<SearchRequest>> getCurrentTasks() {
        Set emptySet = Collections.emptySet();
        Task<SearchRequest> task = this.currentTask;
        // At most one task is reported: the running request, or none once its end marker has
        // passed.
        return task != null ? Collections.singleton( task ) : emptySet;
    }

    @Override
    public final void onDictionaryListChanged() {
        WeakReference<SearchCache> weakReference = this.sessionRef;
        if ( weakReference != null ) {
            SearchCache searchCache = weakReference.get();
            if ( searchCache != null ) {
                // Clearing both lists drops results built from the old dictionary list, and the
                // override also empties dictionaryIds; readiness is left unchanged.
                searchCache.articleCache.clear();
                searchCache.dictionaryIdCache.clear();
            }
        }
        super.onDictionaryListChanged();
    }
}
