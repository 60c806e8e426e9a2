/*
 * Starts ChangeThemeActivity with a requested night mode in its extra. A different mode is applied
 * only after a delay, which also finishes the activity, while the current mode finishes it at
 * once. AppCompatDelegate's default night mode belongs to the whole process, so it is reset after
 * each test.
 */
package com.galmefen.settings_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeThemeActivityTest {
    @After
    public void resetMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    private static ActivityController<ChangeThemeActivity> start(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeThemeActivity.class)
                .putExtra("com.galmefen.settings_manager.NEW_MODE_KEY", mode);
        // setup runs create through resume, so any delayed work the activity posts waits on
        // Robolectric's paused main looper.
        return Robolectric.buildActivity(ChangeThemeActivity.class, intent).setup();
    }

    @Test
    public void newModeIsAppliedAfterTheDelay() {
        ChangeThemeActivity activity = start(AppCompatDelegate.MODE_NIGHT_YES).get();
        assertFalse(activity.isFinishing());
        assertNotEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Advancing the looper clock by a second runs the delayed switch. Before this, the mode is
        // unchanged and the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currentModeFinishesAtOnce() {
        // Requesting the mode already in effect leaves nothing to change, so the activity is
        // finishing right after setup.
        ChangeThemeActivity activity = start(AppCompatDelegate.getDefaultNightMode()).get();
        assertTrue(activity.isFinishing());
    }
}
