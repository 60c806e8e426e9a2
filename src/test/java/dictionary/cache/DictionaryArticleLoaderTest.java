package dictionary.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmefen.dictionary_manager.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.search2.SearchManagerTest;

@RunWith(RobolectricTestRunner.class)
public class DictionaryArticleLoaderTest {
    @Test
    public void loadsTheAdditionalInfoArticles() throws Exception {
        Dictionary dictionary = SearchManagerTest.sample("GXEN");
        DictionaryArticleLoader loader = new DictionaryArticleLoader();
        loader.init(RuntimeEnvironment.getApplication(), SearchManagerTest.manager(dictionary));

        ArticleCache cache = loader.openDictionary(dictionary.id);
        for (int i = 0; i < 200 && cache.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cache.getCount(); i++) {
            titles.add(cache.getItem(i).headword + (cache.getItem(i).isAdditionalInfo() ? "" : " (not info)"));
        }
        assertEquals(Arrays.asList("How to use this dictionary", "Pronunciation guide", "Abbreviations"), titles);
    }
}
