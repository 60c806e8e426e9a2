/*
 * Drives the main screen after FromStart.start() brings it up, checking the drawer's entries, the
 * start screen's fragment, the tablet layout under large-land qualifiers, drawer navigation and an
 * open-article intent. Two helpers read state the tests share: drawerTitles turns the drawer
 * adapter's NavigationItem groups into their texts, and mainFragment looks up what sits in the
 * main fragment container. Tests idle the main looper before asserting, so queued fragment
 * transactions and posted handlers have run first.
 */
package com.galmefen.slovoed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationAdapter;
import com.galmefen.navigation_manager.NavigationAdapter2;
import com.galmefen.navigation_manager.NavigationItem;
import com.galmefen.navigation_manager.NavigationUiOald10Tablet;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.registry.ServiceRegistry;
import screens.ScreenType;
import search.SearchAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Collects only groups that are NavigationItem instances and skips any other kind of group
     * object, resolving each titleRes through the activity so the result compares directly with
     * getString of the expected ids.
     */
    private static List<String> drawerTitles(MainActivity activity) {
        NavigationAdapter adapter = ((BaseNavigationUi) activity.navigationUi).adapter;
        List<String> titles = new ArrayList<>();
        for (Object group : adapter.groups) {
            if (group instanceof NavigationItem) {
                titles.add(activity.getString(((NavigationItem) group).titleRes));
            }
        }
        return titles;
    }

    /**
     * Gives null while nothing has been committed to the container, which makes the assertSame
     * checks fail.
     */
    private static Fragment mainFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void launcherStartsTheMainScreenWithItsDrawerAndStartScreen() {
        MainActivity activity = FromStart.start();
        BaseNavigationUi ui = (BaseNavigationUi) activity.navigationUi;
        assertNotNull(activity.getSupportActionBar());
        List<String> titles = drawerTitles(activity);
        // Checks containment only, so extra groups or a different order of entries still pass.
        for (int id : new int[]{R.string.nmgr_favorites_title, R.string.nmgr_history_title, R.string.nmgr_news_title,
                R.string.nmgr_information_title, R.string.nmgr_settings_title, R.string.nmgr_myDictionaries_title,
                R.string.nmgr_download_title, R.string.nmgr_more_title}) {
            // The whole title list is the failure message, showing what the drawer held when an
            // entry is missing.
            assertTrue(titles.toString(), titles.contains(activity.getString(id)));
        }
        // the start screen is the one the flags choose (Search on a plain first start)
        ScreenType start = ui.getSelectedItem();
        // Right after start the drawer's selected item and the current screen must be the same
        // entry.
        assertEquals(start, ui.getCurrentItem());
        // assertSame compares references, so the map must hold the very fragment instance in the
        // container, not just one of the same class.
        assertSame(ServiceRegistry.navigationHelper.fragmentClasses.get(start), mainFragment(activity));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void largeScreenGetsTheTabletLayout() {
        MainActivity activity = FromStart.start();
        // The large-land qualifiers select the tablet navigation UI, whose layout carries both an
        // article pane and a content pane.
        assertTrue(activity.navigationUi instanceof NavigationUiOald10Tablet);
        assertNotNull(activity.findViewById(R.id.article_view));
        assertNotNull(activity.findViewById(R.id.content_view));
    }

    @Test
    public void drawerEntryOpensItsScreenOnceTheDrawerCloses() {
        MainActivity activity = FromStart.start();
        BaseNavigationUi ui = (BaseNavigationUi) activity.navigationUi;
        // without animation: a drawer slides only while frames are drawn
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        // Runs the callbacks the open posted before the list is touched.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = ui.listView;
        // The History group's index is turned into a flat list position because performItemClick
        // works on the expanded flat list, where children of open groups sit between the groups.
        int group = ui.adapter.findGroupIndex(ScreenType.History);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // getChildAt counts from the first visible row, so it matches the flat position only while
        // the list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ui.drawerLayout.closeDrawer(GravityCompat.START, false);
        // Advancing the clock by a second lets delayed work posted after the close, such as the
        // screen switch, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(ServiceRegistry.navigationHelper.fragmentClasses.get(ScreenType.History), mainFragment(activity));
        assertEquals(ScreenType.History, ui.getCurrentItem());

        // a dictionary row of the Search entry's list opens the Search screen on that dictionary
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast ties this test to the default layout using NavigationAdapter2.
        SearchAdapter dictionaries = ((NavigationAdapter2) ui.adapter).searchAdapter;
        // Builds and binds row 0, the first dictionary, outside any RecyclerView so it can be
        // clicked directly; the list only serves as a parent to inflate against, with view type 0.
        SearchAdapter.DictionaryHolder row = dictionaries.createViewHolder(list, 0);
        dictionaries.bindViewHolder(row, 0);
        row.itemView.performClick();
        ui.drawerLayout.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts an activity instead of switching in place, so the recorded intent is
        // handed back through onNewIntent as it would reach the running main activity.
        activity.onNewIntent(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ServiceRegistry.navigationHelper.fragmentClasses.get(ScreenType.Search), mainFragment(activity));
        // The controller must now hold the id of the dictionary bound in row 0.
        assertEquals(dictionaries.dictionaries.get(0).id, ui.controller.getCurrentDictionaryId());
    }

    @Test
    public void openArticleIntentSelectsItsDictionary() {
        MainActivity activity = FromStart.start();
        // The id goes in as a Parcelable extra; the cast selects the putExtra(String, Parcelable)
        // overload.
        Dictionary.DictionaryId id = new Dictionary.DictionaryId("13155");
        Intent intent = new Intent(activity, MainActivity.class)
                .putExtra(DownloadController.EXTRA_ACTION, DownloadController.ACTION_OPEN_ARTICLE)
                .putExtra(DownloadController.EXTRA_DICTIONARY_ID, (android.os.Parcelable) id)
                .putExtra(DownloadController.EXTRA_QUERY, "apple");
        activity.onNewIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, ((BaseNavigationUi) activity.navigationUi).controller.getCurrentDictionaryId());
        // Once handled, the activity overwrites the action extra with an empty string; this checks
        // that the intent was consumed.
        assertEquals("", intent.getStringExtra(DownloadController.EXTRA_ACTION));
    }
}
