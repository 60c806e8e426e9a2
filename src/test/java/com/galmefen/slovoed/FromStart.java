package com.galmefen.slovoed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import screens.ScreenType;

/** The app as a person starts it: the launcher, its splash, the main screen and its drawer. */
public final class FromStart {
    private FromStart() {
    }

    public static MainActivity start() {
        Robolectric.buildActivity(BaseLauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the drawer, taps the entry's group and lets the drawer close, without animation. */
    public static void openEntry(MainActivity activity, ScreenType entry) {
        BaseNavigationUi ui = (BaseNavigationUi) activity.navigationUi;
        ui.drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView list = ui.listView;
        int position = list.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(ui.adapter.findGroupIndex(entry)));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle(activity);
    }

    /** Finishes a drawer close that a tap started, then runs what it posted. */
    public static void settle(MainActivity activity) {
        ((BaseNavigationUi) activity.navigationUi).drawerLayout.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
