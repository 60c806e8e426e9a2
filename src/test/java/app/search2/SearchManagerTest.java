/*
 * Drives a real SearchManager over two demo word bases, with the dictionary manager reduced to a
 * reflection proxy that answers only its dictionary list. The search runs asynchronously, so the
 * test waits for it to finish before reading back every cached article as "dictionaryId:headword".
 * It then checks that only the expected headwords of one dictionary came back and that only that
 * dictionary's id was cached.
 */
package app.search2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.slovoed.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    /** A dictionary whose word base is the demo sample in assets demo/&lt;id&gt;.sdc. */
    public static Dictionary sample(String id) {
        // The three null builder arguments stay unset; the dictionary is defined only by its
        // single word-base component, named and featured by the same id.
        Dictionary.Builder builder = new Dictionary.Builder(new Dictionary.DictionaryId(id), null, null, null);
        builder.components = Collections.singletonList(new DictionaryEntry(id, DictionaryEntry.EntryType.WORD_BASE, true,
                new FeatureName(id), id, null, "1.0", 0, false));
        return new Dictionary(builder);
    }

    /** The dictionary manager as the engine sees it: only its list of dictionaries. */
    public static DownloadController manager(Dictionary... dictionaries) {
        ArrayList<Dictionary> list = new ArrayList<>(Arrays.asList(dictionaries));
        // A default interface method runs its own body through InvocationHandler.invokeDefault,
        // getAvailableDictionaries returns the list, and every other method returns null, which
        // the proxy machinery cannot unbox for a method with a primitive return type.
        return (DownloadController) Proxy.newProxyInstance(DownloadController.class.getClassLoader(),
                new Class[]{DownloadController.class},
                (proxy, method, args) -> method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args)
                        : method.getName().equals("getAvailableDictionaries") ? list : null);
    }

    @Test
    public void searchFindsTheSampleHeadwordsAndNoOthers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SearchManager searchManager = new SearchManager();
        searchManager.init(context, manager(sample("GXEN"), sample("GBES")));

        SearchCache cache = searchManager.startSearch(0, "harbour");
        // The wait ends once the article cache stops reporting ready, which is what the end marker
        // of a result stream does to it.
        FromStart.waitFor(() -> !cache.articleCache.isReady());

        // "harbour" stands in the examples of anchor and beacon; the bilingual demo has no such word.
        List<String> headwords = new ArrayList<>();
        for (int i = 0; i < cache.articleCache.getCount(); i++) {
            ArticleInfo article = cache.articleCache.getItem(i);
            headwords.add(article.dictionaryId + ":" + article.headword);
        }
        // The whole list is compared, so an extra hit, a missing hit or a different order each
        // fails the test.
        assertEquals(Arrays.asList("GXEN:anchor", "GXEN:beacon"), headwords);
        // Only one id is cached, since only one of the two dictionaries produced hits.
        assertEquals(1, cache.dictionaryIdCache.getCount());
    }
}
