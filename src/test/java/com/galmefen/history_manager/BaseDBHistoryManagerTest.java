/*
 * Checks the database-backed history manager through its HistoryModel interface and after a
 * restart. Adds and removals finish later, so each step polls isLoading or a condition. The Rx
 * main-thread scheduler is replaced by trampoline for each test and reset afterwards. The first
 * test follows reload callbacks, article order, filtering by dictionary and removals. The second
 * stores two articles, builds a new manager on the same application and restores them through a
 * SlovoedEngine whose dictionary manager only knows the sample GXEN.
 */
package com.galmefen.history_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.article.list2.HistoryModel;
import app.article.list2.ReloadListener;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.SlovoedEngine;
import com.galmefen.native_engine.PersistentArticle;

import app.search2.SearchManagerTest;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDBHistoryManagerTest {
    private BaseDBHistoryManager manager;

    @Before
    public void setUp() {
        // Work meant for the Android main thread runs at once on the thread that schedules it, so
        // results do not wait for the main looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        manager = new BaseDBHistoryManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resets the handler so other tests get the default main-thread scheduler.
        RxAndroidPlugins.reset();
    }

    /**
     * For example, article("A", 1) is in dictionary A with key "key1", id 1 and image bytes {1}.
     */
    private static ArticleInfo article(String dictId, int id) {
        ArticleInfo.ArticleInfoBuilder builder = new ArticleInfo.ArticleInfoBuilder(new Dictionary.DictionaryId(dictId), "key" + id, id);
        builder.imageBytes = new byte[] {(byte) id};
        return new ArticleInfo(builder);
    }

    private void await() throws InterruptedException {
        // Each add or remove is waited on until the manager is no longer loading.
        await(() -> !manager.isLoading());
    }

    /**
     * Waits as long as FromStart.waitFor does, but leaves the app's main looper alone: these managers
     * call back on the database thread, and the app's own start-up work on the looper would use the
     * same history database meanwhile.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 3000 polls of 10 ms each, about 30 seconds; on timeout it returns quietly, and
        // the asserts that follow fail.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void listScreensAreToldOfChangesAndSeeTheDictionariesInHistory() throws Exception {
        HistoryModel model = manager;
        // A one-element array lets the listener lambda count reloads.
        int[] reloads = {0};
        ReloadListener listener = () -> reloads[0]++;
        model.addCallback(listener);

        ArticleInfo a1 = article("A", 1);
        ArticleInfo b2 = article("B", 2);
        ArticleInfo a3 = article("A", 3);
        // Each add is awaited before the next one, so the order of the stored rows is fixed.
        model.addArticle(a1);
        await();
        model.addArticle(b2);
        await();
        model.addArticle(a3);
        await();
        // One reload per add: three in all.
        assertEquals(3, reloads[0]);
        // Newest first: a3, b2, a1.
        assertEquals(Arrays.asList(a3, b2, a1), model.getArticles());
        // The filter by dictionary lists only that dictionary's rows.
        assertEquals(2, ((List) manager.getItems("A").blockingFirst()).size());
        // The dictionaries in history are A then B, each listed once although A has two articles.
        assertEquals(Arrays.asList(new Dictionary.DictionaryId("A"), new Dictionary.DictionaryId("B")),
                model.getSettings().blockingGet());

        // Nothing of the history to remove: no change, no call.
        assertFalse(model.removeItems(new ArrayList<>(Collections.singletonList(article("C", 4)))));
        // The removal that found nothing did not trigger a reload.
        assertEquals(3, reloads[0]);

        // The listener is removed first, so the count stays at 3 even though this removal changes
        // the history.
        model.removeCallback(listener);
        assertTrue(model.removeItems(new ArrayList<>(Arrays.asList(a1, a3))));
        await();
        assertEquals(3, reloads[0]);
        assertEquals(Collections.singletonList(b2), model.getArticles());
        // A null dictionary lists all rows, and only b2 remains.
        assertEquals(1, ((List) manager.getItems(null).blockingFirst()).size());
    }

    @Test
    public void storedHistoryIsListedAgainAfterARestart() throws Exception {
        SlovoedEngine engine = new SlovoedEngine(RuntimeEnvironment.getApplication());
        Dictionary sample = SearchManagerTest.sample("GXEN");
        // The engine's dictionary manager returns the sample only for its own id and null for
        // anything else, which is enough to deserialize GXEN articles.
        engine.dictionaryManager = (DownloadController) Proxy.newProxyInstance(DownloadController.class.getClassLoader(),
                new Class[]{DownloadController.class}, (proxy, method, args) ->
                        method.getName().equals("findDictionary") && sample.id.equals(args[0]) ? sample : null);
        // Two GXEN articles from serialized positions; older is added first.
        ArticleInfo older = engine.deserializeArticleItem(new PersistentArticle("GXEN", SlovoedEngine.serializeArticle(0, 0, null), null));
        ArticleInfo newer = engine.deserializeArticleItem(new PersistentArticle("GXEN", SlovoedEngine.serializeArticle(0, 1, null), null));
        manager.addArticle(older);
        await();
        manager.addArticle(newer);
        await();

        // A second manager on the same application reads the rows the first one stored.
        BaseDBHistoryManager restarted = new BaseDBHistoryManager(RuntimeEnvironment.getApplication());
        // restore uses the engine to turn stored rows back into articles, and it finishes later,
        // so the wait is on the count.
        restarted.restore(engine);
        await(() -> restarted.getArticles().size() == 2);
        // The restored articles come newest first and equal the ones that were added.
        assertEquals(Arrays.asList(newer, older), restarted.getArticles());
        // Deleting a restored article deletes its stored row.
        restarted.removeArticles(Collections.singletonList(older));
        // The stored rows drop from two to one once the deletion lands.
        await(() -> ((List) restarted.getItems(null).blockingFirst()).size() == 1);
        assertEquals(1, ((List) restarted.getItems(null).blockingFirst()).size());
    }
}
