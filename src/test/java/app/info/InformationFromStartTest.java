/*
 * Tests the Information part of the app, each starting from the main activity. The drawer's
 * Information group is expanded, its entry list is found and laid out, and tapping its last entry,
 * About, starts the about page with the INFORMATION_ABOUT controller. The about page launched for
 * the explanatory sample shows that dictionary's name in its HTML. When all dictionaries are
 * chosen while the explanatory sample's extra articles are still loading, the finished load adds
 * none of that dictionary's entries to the list.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.about_manager.AboutActivityOald10;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationAdapter2;
import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.slovoed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.about.DictionaryController;
import app.observable.SearchCollectionView;
import app.registry.ServiceRegistry;
import dictionary.cache.ArticleCache;
import dictionary.selection.DictionarySelectionListener;
import loader.AboutManagerHolder;
import screens.ScreenType;

@RunWith(RobolectricTestRunner.class)
public class InformationFromStartTest {

    /**
     * Walks the view tree depth first and returns the first RecyclerView whose adapter is the
     * given object, compared by identity, or null when no view matches.
     */
    private static RecyclerView findList(View view, Object adapter) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theInformationEntryListsAboutWhichOpensTheAboutPage() {
        MainActivity activity = FromStart.start();
        BaseNavigationUi ui = (BaseNavigationUi) activity.navigationUi;
        // Information is a group of the drawer: tapping it shows its entries
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        // The group index is looked up by screen type, so the test does not depend on where
        // Information sits in the drawer.
        ui.listView.expandGroup(ui.adapter.findGroupIndex(ScreenType.Information));
        // Robolectric draws nothing by itself: the list is measured and laid out so that the
        // expanded group's child views exist and can be searched.
        ui.listView.measure(0, 0);
        ui.listView.layout(0, 0, 480, 4000);
        // The entries list is told apart from other lists by its adapter, the navigation adapter's
        // helper.
        RecyclerView entries = findList(ui.listView, ((NavigationAdapter2) ui.adapter).navigationHelper);
        assertNotNull(entries);
        entries.measure(0, 0);
        // The entries list is laid out as well, so that it creates its rows before one is read.
        entries.layout(0, 0, 480, 800);
        // About is expected as the last row of the expanded group.
        TextView about = (TextView) entries.getChildAt(entries.getChildCount() - 1);
        assertEquals(activity.getString(R.string.nmgr_about_title), about.getText().toString());
        about.performClick();
        FromStart.settle(activity);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivityOald10.class.getName(), opened.getComponent().getClassName());
        // The extra names the controller the about page will use, the same ID the next test passes
        // to launchController.
        assertEquals("INFORMATION_ABOUT", opened.getStringExtra(DictionaryController.controllerIdExtra));
    }

    @Test
    public void theAboutPageOfADictionaryShowsItsDataWhileAllDictionariesAreSelected() {
        MainActivity activity = FromStart.start();
        // As the Information screen's "about this dictionary" entry launches it
        AboutManagerHolder.controller.launchController(activity, "INFORMATION_ABOUT", new Dictionary.DictionaryId("13155"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs the about activity through create, start and resume, so its web view has
        // already loaded its page.
        ActivityController<AboutActivityOald10> about = Robolectric.buildActivity(AboutActivityOald10.class, opened).setup();

        WebView webView = about.get().findViewById(app.about.R.id.webView);
        // Only the HTML of the last loadDataWithBaseURL call is read.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The activity is finished before the check, so it is torn down whether the assertion
        // passes or not.
        about.pause().stop().destroy();
        // The HTML itself is the failure message, so a failing run shows what the page held.
        assertTrue(html, html.contains("<h2>Sample Explanatory Dictionary (GXEN)</h2>"));
    }

    @Test
    public void anArticleLoadEndingAfterAllDictionariesAreSelectedAddsNothingOfTheOldDictionary() throws InterruptedException {
        MainActivity activity = FromStart.start();
        NavigationAdapter2 adapter = (NavigationAdapter2) ((BaseNavigationUi) activity.navigationUi).adapter;
        SearchCollectionView<? extends InformationItem, Void> entries = adapter.navigationHelper.source;
        DictionarySelectionListener selection = (DictionarySelectionListener) ServiceRegistry.navigationHelper.selectionObserver;
        // the explanatory sample is chosen, its additional articles start loading, then all dictionaries are chosen
        selection.currentSelection.get().select(new Dictionary.DictionaryId("13155"), null);
        // A null ID chooses all dictionaries; this happens while the explanatory sample's articles
        // are still loading.
        selection.currentSelection.get().select(null, null);
        ArticleCache articles = ((DictionaryInfoViewModel) adapter.navigationHelper.config).engine.articleLoader.cache.get();
        // The load runs in the background; the wait ends once the cache holds any article.
        FromStart.waitFor(() -> articles.getCount() > 0);
        // The explanatory sample's load gives three articles.
        assertEquals(3, articles.getCount());

        List<String> listed = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            InformationItem item = entries.getItem(i);
            // Each entry is labelled by its type and dictionary, taken from its article when it
            // has one and from the item otherwise.
            listed.add(item.type + " " + (item.article != null ? item.article.dictionaryId : item.dictionaryId));
        }
        // Only the all-dictionaries About entry is left, with a null dictionary: none of the three
        // loaded articles was added.
        assertEquals(Collections.singletonList("ABOUT_DICTIONARY null"), listed);
    }
}
