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

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationAdapter;
import com.galmefen.navigation_manager.NavigationItem;
import com.galmefen.navigation_manager.NavigationUiOald10Tablet;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.registry.ServiceRegistry;
import screens.ScreenType;

/** The two start tests that do not pass yet (see README); they move back when they do. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPendingTest {
    // These two methods go back into MainActivityTest, whose startFromLauncher() and
    // mainFragment() they use, once they pass.

    @Test
    public void drawerEntryOpensItsScreenOnceTheDrawerCloses() {
        MainActivity activity = startFromLauncher();
        BaseNavigationUi ui = (BaseNavigationUi) activity.navigationUi;
        ui.drawerLayout.openDrawer(Gravity.START);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ExpandableListView list = ui.listView;
        int group = ui.adapter.findGroupIndex(ScreenType.History);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(ServiceRegistry.navigationHelper.fragmentClasses.get(ScreenType.History), mainFragment(activity));
        assertEquals(ScreenType.History, ui.getCurrentItem());
    }

}
