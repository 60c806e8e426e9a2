/*
 * Checks the drawer's More apps entry with and without an app that handles the maker's page. The
 * first choice, with nothing registered for the page, must start no activity. After a ResolveInfo
 * for ACTION_VIEW on that page is added to the package manager, the same choice starts an
 * ACTION_VIEW Intent with the page as its data.
 */
package com.galmefen.navigation_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;

import com.galmefen.slovoed.FromStart;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.splash_screen_manager.BaseLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import screens.ScreenType;

/**
 * The drawer's More apps entry opens the maker's page in the store app, and does nothing where
 * no store app is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private static MainActivity start() {
        MainActivity activity = FromStart.start();
        // Running the main looper's pending tasks lets start-up work finish before the entry is
        // chosen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void chooseMoreApps(MainActivity activity) {
        FromStart.openEntry(activity, ScreenType.MoreApps);
    }

    @Test
    public void moreAppsOpensTheStorePageWhereAStoreIsInstalled() {
        MainActivity activity = start();
        chooseMoreApps(activity);
        // No activity handles the page yet, so nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The page comes from the app's string resource, the same value the Intent is expected to
        // carry.
        Uri page = Uri.parse(activity.getString(R.string.trial_adapter_uri_oald10));
        // A store activity registered for exactly ACTION_VIEW on the page; its package and class
        // names are arbitrary.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Page";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        // The same entry, chosen again, now finds a handler and starts it.
        chooseMoreApps(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(page, started.getData());
    }
}
