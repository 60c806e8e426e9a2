/*
 * Checks that on a first start, with no dictionary chosen, typing a query into the search field
 * gives results from both sample dictionaries, 13155 and 12646, polling until both appear.
 */
package app.search.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.slovoed.FromStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import app.registry.ServiceRegistry;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class SearchAllDictionariesFromStartTest {

    @Test
    public void onTheFirstStartAQueryListsTheWordsOfEveryDictionary() throws InterruptedException {
        FromStart.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The search fragment is the one registered for the Search screen type.
        SearchFragment2 search = (SearchFragment2) ServiceRegistry.navigationHelper.fragmentClasses.get(ScreenType.Search);
        search.searchField.setText("b");
        Set<String> dictionaries = new HashSet<>();
        // The set is rebuilt on every poll, so it reflects only the results present at that
        // moment.
        FromStart.waitFor(() -> {
            dictionaries.clear();
            for (int i = 0; i < search.resultsAdapter.getItemCount(); i++) {
                dictionaries.add(((ArticleInfo) search.resultsAdapter.getItem(i)).dictionaryId.toString());
            }
            // The wait stops once two distinct dictionaries are in the results; if it runs out,
            // the assertion below fails and reports what was found.
            return dictionaries.size() == 2;
        });
        assertTrue(dictionaries + " " + search.resultsAdapter.getItemCount(), dictionaries.contains("13155") && dictionaries.contains("12646"));
    }
}
