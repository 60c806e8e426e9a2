/*
 * Feeds a SearchCache, through its SearchResultObserver, a stream of two search results and the
 * empty end marker, all derived from one Task. It then checks that each result added one article,
 * that the shared dictionary id was cached only once, and that the article cache stopped reporting
 * ready once the marker arrived.
 */
package app.search2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.Task;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchCacheTest {
    @Test
    public void resultsStreamIntoTheCacheUntilTheEndMarker() {
        SearchCache cache = new SearchCache();
        // Marked ready up front so the last assertion can only pass if the end marker clears it.
        cache.articleCache.setReady(true);
        Task<Object> search = new Task<>(new Task.State(), null);
        Dictionary.DictionaryId id = new Dictionary.DictionaryId("en-de");
        ArrayList articles = new ArrayList<>(Collections.singletonList(null));

        Observable.just(search.derive(new SearchResult(id, articles)), search.derive(new SearchResult(id, articles)),
                search.derive(SearchResult.EMPTY)).subscribe(new SearchCache.SearchResultObserver(cache));

        assertEquals(2, cache.articleCache.getCount());
        assertEquals(1, cache.dictionaryIdCache.getCount());
        assertFalse(cache.articleCache.isReady());
    }
}
