package com.galmefen.engine.rx.scrollandfts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.native_engine.SearchType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.observable.SearchCollectionView;
import app.search2.SearchManagerTest;
import search.ArticleItemList;
import search.ScrollResult;
import search.SearchOptions;

@RunWith(RobolectricTestRunner.class)
public class ScrollAndFtsEngineTest {
    private final Dictionary dictionary = SearchManagerTest.sample("GXEN");

    private ScrollAndFtsEngine engine() {
        DownloadController manager = (DownloadController) Proxy.newProxyInstance(DownloadController.class.getClassLoader(),
                new Class[]{DownloadController.class}, (proxy, method, args) ->
                        method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args)
                                : method.getName().equals("findDictionary") && dictionary.id.equals(args[0]) ? dictionary
                                : method.getName().equals("getAvailableDictionaries") ? new ArrayList<>(Collections.singletonList(dictionary)) : null);
        ScrollAndFtsEngine engine = new ScrollAndFtsEngine();
        engine.init(RuntimeEnvironment.getApplication(), manager);
        return engine;
    }

    /** The engine hands a request on after a delay on another thread, then back on the main looper. */
    private static void runPending(SearchCollectionView<?, ?> collection) throws InterruptedException {
        for (int i = 0; i < 200 && !collection.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
    }

    private static List<String> headwords(SearchCollectionView<?, ?> list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            result.add(((com.galmefen.article_manager.ArticleInfo) list.getItem(i)).headword);
        }
        return result;
    }

    @Test
    public void typedWordPositionsTheWordListAtItsFirstMatch() throws Exception {
        ScrollAndFtsEngine engine = engine();
        ScrollResult result = engine.scrollSearch(dictionary.id, ListType.Main, null, "bea", null, false);
        runPending(result.getArticleItemList());

        ArticleItemList list = result.getArticleItemList();
        assertTrue(list.isReady());
        assertEquals("beacon", list.getItem(list.getPosition()).headword);
        assertTrue(result.startsWith("bea"));
        assertTrue(headwords(list).containsAll(java.util.Arrays.asList("amber", "anchor", "basket", "beacon")));
    }

    @Test
    public void aWordWithoutMatchLeavesTheListWithoutPosition() throws Exception {
        ScrollAndFtsEngine engine = engine();
        engine.scrollSearch(dictionary.id, ListType.Main, null, "bas", null, false);
        ScrollResult result = engine.scrollSearch(dictionary.id, ListType.Main, null, "qqq", null, false);
        runPending(result.getArticleItemList());

        assertEquals(-1, result.getArticleItemList().getPosition());
        assertFalse(result.startsWith("qqq"));
    }

    @Test
    public void fullTextSearchListsTheArticlesThatHoldTheWord() throws Exception {
        ScrollAndFtsEngine engine = engine();
        SearchCollectionView<ArticleItemList, Dictionary.Direction> results = engine.specialSearch(dictionary.id,
                ListType.FullTextSearchHeadword, null, "harbour", null, SearchType.SEARCH_TYPE_FTS, SearchOptions.Alphabetical, true);
        runPending(results);

        assertTrue(results.isReady());
        assertEquals(1, results.getCount());
        assertEquals(java.util.Arrays.asList("anchor", "beacon"), headwords(results.getItem(0)));
    }
}
