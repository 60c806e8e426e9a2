/*
 * Opens the sample "GXEN" dictionary through a DictionaryArticleLoader set up with
 * SearchManagerTest's manager, waits on the cache's isReady flag, then lists its items and expects
 * exactly the three additional-info articles in their order.
 */
package dictionary.cache;

import static org.junit.Assert.assertEquals;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.slovoed.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.search2.SearchManagerTest;

@RunWith(RobolectricTestRunner.class)
public class DictionaryArticleLoaderTest {
    @Test
    public void loadsTheAdditionalInfoArticles() throws Exception {
        Dictionary dictionary = SearchManagerTest.sample("GXEN");
        DictionaryArticleLoader loader = new DictionaryArticleLoader();
        loader.init(RuntimeEnvironment.getApplication(), SearchManagerTest.manager(dictionary));

        ArticleCache cache = loader.openDictionary(dictionary.id);
        FromStart.waitFor(() -> !cache.isReady());

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cache.getCount(); i++) {
            // Items that are not additional info get " (not info)" appended, so such an item
            // changes the list and the failure message shows which one.
            titles.add(cache.getItem(i).headword + (cache.getItem(i).isAdditionalInfo() ? "" : " (not info)"));
        }
        assertEquals(Arrays.asList("How to use this dictionary", "Pronunciation guide", "Abbreviations"), titles);
    }
}
