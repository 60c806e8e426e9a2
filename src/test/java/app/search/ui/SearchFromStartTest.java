/*
 * Tests search with a chosen dictionary, starting from the launcher. The app starts, the
 * dictionary is chosen in the drawer, and the resulting open-article intent is fed back to the
 * main activity. The query is then typed, and the test waits until the search controller accepts
 * it. The other search tests reuse the public waitFor. The result list holds words before the
 * query as well, and it is positioned at the first headword that begins with the query.
 */
package app.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationAdapter2;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.registry.ServiceRegistry;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class SearchFromStartTest {

    /** The engine hands results on after a real delay: lets real time pass until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 polls of 20 ms each, about 30 seconds. If time runs out, the method returns
        // without failing, and the caller's asserts report the problem.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            // The real sleep lets background threads work, and idleFor moves the main looper's
            // clock on by the same 20 ms so that delayed posts run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Starts the app from its launcher, chooses the dictionary in the drawer's Search list (which
     * sends the main activity an open-article intent) and types the query into the search field.
     */
    public static SearchFragment2 startAndSearch(String dictionaryId, String query) throws InterruptedException {
        MainActivity activity = FromStart.start();
        shadowOf(Looper.getMainLooper()).idle();
        NavigationAdapter2 drawer = (NavigationAdapter2) ((BaseNavigationUi) activity.navigationUi).adapter;
        drawer.onDictionaryChosen(new Dictionary.DictionaryId(dictionaryId));
        // The drawer keeps the chosen item pending until it is flushed; flushing is what starts
        // the intent read on the next line.
        drawer.flushPendingItem();
        // The open-article intent was only recorded as started, so it is handed to the activity
        // directly, as a new intent.
        activity.onNewIntent(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment2 search = (SearchFragment2) ServiceRegistry.navigationHelper.fragmentClasses.get(ScreenType.Search);
        search.searchField.setText(query);
        // The wait is on the controller accepting the query, not on the results being filled.
        waitFor(() -> search.controller.isSupportedQuery(query));
        return search;
    }

    @Test
    public void typingAWordListsTheHeadwordsOfTheChosenDictionary() throws InterruptedException {
        SearchFragment2 search = startAndSearch("13155", "bea");
        List<String> headwords = new ArrayList<>();
        for (int i = 0; i < search.resultsAdapter.getItemCount(); i++) {
            headwords.add(((ArticleInfo) search.resultsAdapter.getItem(i)).headword);
        }
        // amber comes before the query in the word list, which shows that the list holds the whole
        // dictionary and not only the matches.
        assertTrue(headwords.toString(), headwords.contains("beacon") && headwords.contains("amber"));
        // the word list stands at the first headword the query begins
        assertEquals("beacon", headwords.get(search.resultsAdapter.collection.getPosition()));
    }
}
