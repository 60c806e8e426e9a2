/*
 * Checks that a scroll search for a word with no match leaves the main list without a position.
 * The engine gets the application context and a DownloadController proxy that knows only the
 * sample GXEN dictionary. scrollSearch returns a ScrollResult whose article list fills in later,
 * so the test waits for it before reading the position.
 */
package com.galmefen.engine.rx.scrollandfts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.slovoed.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import app.observable.SearchCollectionView;
import app.search2.SearchManagerTest;
import search.ScrollResult;

@RunWith(RobolectricTestRunner.class)
public class ScrollAndFtsEngineTest {
    private final Dictionary dictionary = SearchManagerTest.sample("GXEN");

    private ScrollAndFtsEngine engine() {
        // The proxy runs default methods with their own bodies and answers findDictionary only for
        // the sample's id. It answers getAvailableDictionaries with a new list holding the sample;
        // every other method returns null.
        DownloadController manager = (DownloadController) Proxy.newProxyInstance(DownloadController.class.getClassLoader(),
                new Class[]{DownloadController.class}, (proxy, method, args) ->
                        method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args)
                                : method.getName().equals("findDictionary") && dictionary.id.equals(args[0]) ? dictionary
                                : method.getName().equals("getAvailableDictionaries") ? new ArrayList<>(Collections.singletonList(dictionary)) : null);
        ScrollAndFtsEngine engine = new ScrollAndFtsEngine();
        // engine() always calls init before handing the engine out, so each test gets one that
        // already has the context and the controller.
        engine.init(RuntimeEnvironment.getApplication(), manager);
        return engine;
    }

    /** The engine hands a request on after a delay on another thread, then back on the main looper. */
    private static void runPending(SearchCollectionView<?, ?> collection) throws InterruptedException {
        FromStart.waitFor(collection::isReady);
    }

    @Test
    public void aWordWithoutMatchLeavesTheListWithoutPosition() throws Exception {
        ScrollAndFtsEngine engine = engine();
        // A search for "bas" runs first, so the no-match result is checked after an earlier search
        // on the same engine and list type.
        engine.scrollSearch(dictionary.id, ListType.Main, null, "bas", null, false);
        ScrollResult result = engine.scrollSearch(dictionary.id, ListType.Main, null, "qqq", null, false);
        runPending(result.getArticleItemList());

        // -1 means no position; the result also does not report starting with the typed text.
        assertEquals(-1, result.getArticleItemList().getPosition());
        assertFalse(result.startsWith("qqq"));
    }
}
