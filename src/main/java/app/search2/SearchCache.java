/*
 * Keeps the results of the running search in two range lists: all articles in arrival order, and
 * the dictionaries that contributed any. SearchResultObserver receives derived result tasks and
 * clears both lists when a task's state differs from the last one it kept. It appends each result
 * and marks the lists not ready on the end marker (a null dictionary id) or on an error. The
 * observer holds its owner only weakly, and cleanUp disposes its subscription if it is still live.
 */
package app.search2;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.Task;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.observable.RangeList;
import util.ref.Cleanable;
import util.ref.CleanablePhantomReference;
import search.SearchListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class SearchCache implements SearchListener {
    public CleanablePhantomReference<SearchResultObserver> loader = null;
    public final RangeList<ArticleInfo, Void> articleCache = new RangeList<>();
    public final DictionaryIdCache dictionaryIdCache = new DictionaryIdCache();

    public final class DictionaryIdCache extends RangeList<Dictionary.DictionaryId, Void> {
        /**
         * Mirrors the ids appended to the range list, so a dictionary is listed once per search;
         * the clear override keeps both in step.
         */
        public final HashSet dictionaryIds;

        public DictionaryIdCache() {
            this.dictionaryIds = new HashSet<>();
        }

        @Override
        public final void clear() {
            super.clear();
            this.dictionaryIds.clear();
        }
    }

    public static final class SearchResultObserver implements Observer, Cleanable {
        public Disposable subscription;
        public Task<SearchResult> lastResult = null;
        /**
         * Weak, so this observer does not keep the cache alive; onNext and onError do nothing once
         * it has been collected.
         */
        public final WeakReference<SearchCache> owner;

        public SearchResultObserver( SearchCache searchCache ) {
            this.owner = new WeakReference<>( searchCache );
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onError( Throwable error ) {
            // The stream has ended, so both caches are set not ready as with the end marker
            SearchCache searchCache = this.owner.get();
            if ( searchCache != null ) {
                searchCache.articleCache.setReady( false );
                searchCache.dictionaryIdCache.setReady( false );
                // No loader left, so the next startSearch builds a new cache and pipeline
                searchCache.loader = null;
            }
        }

        @Override
        public final void cleanUp() {
            Disposable disposable = this.subscription;
            // Only a live subscription is disposed, so a second cleanUp call does nothing.
            if ( disposable == null || disposable.isDisposed() ) {
                return;
            }
            this.subscription.dispose();
        }

        @Override
        public final void onSubscribe( Disposable disposable ) {
            this.subscription = disposable;
        }

        @Override
        public final void onNext( Object obj ) {
            Task task = (Task) obj;
            SearchCache searchCache = this.owner.get();
            if ( searchCache != null ) {
                Task<SearchResult> previous = this.lastResult;
                // A result of another search resets both caches
                boolean sameSearch = previous != null ? task.state.equals( previous.state ) : false;
                RangeList<ArticleInfo, Void> rangeList = searchCache.articleCache;
                DictionaryIdCache dictionaryIdCache = searchCache.dictionaryIdCache;
                if ( !sameSearch ) {
                    dictionaryIdCache.clear();
                    rangeList.clear();
                    // The first task of a new search becomes the reference. For example, results
                    // A1 and A2 of one search followed by B1 of the next: B1's state differs, so
                    // both lists are cleared before B1 is appended.
                    this.lastResult = task;
                }
                SearchResult searchResult = (SearchResult) task.data;
                Dictionary.DictionaryId dictionaryId = searchResult.dictionaryId;
                List<ArticleInfo> list = searchResult.articles;
                // Empty results and the end marker add no id, and an id already seen in this
                // search is not added again.
                if ( dictionaryId != null && !list.isEmpty() && !dictionaryIdCache.dictionaryIds.contains( dictionaryId ) ) {
                    dictionaryIdCache.append( Collections.singletonList( dictionaryId ) );
                    dictionaryIdCache.dictionaryIds.add( dictionaryId );
                }
                // Appended even when empty; the end marker's list is empty, so it adds nothing
                // here.
                rangeList.append( list );
                // A null id is only set by the end marker, so this turns off the readiness that
                // startSearch turned on.
                if ( searchResult.dictionaryId == null ) {
                    rangeList.setReady( false );
                    dictionaryIdCache.setReady( false );
                }
            }
        }
    }
}
