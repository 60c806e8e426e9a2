/*
 * Checks that the splash launcher holds for a while, then hands over to the splash chain and
 * finishes itself. A RecordingChain installed through SplashHolder.setInstance stands in for the
 * chain and logs each call by name; right after setup the log must be empty and the launcher not
 * finishing, and after 1500 ms of main-looper time it must hold reset then showNext with the
 * launcher finishing.
 */
package com.galmefen.splash_screen_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The chain the launcher hands over to, recording what it is asked. */
    private static final class RecordingChain implements SplashController {
        /**
         * Call names in the order made; setPendingIntent is logged as "pending".
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void reset() {
            calls.add("reset");
        }

        @Override
        public void setPendingIntent(PendingIntent pendingIntent) {
            calls.add("pending");
        }

        @Override
        public boolean showNext(Context context) {
            calls.add("showNext");
            // false tells the launcher that no further splash is shown.
            return false;
        }

        @Override
        public boolean hasPendingSplash() {
            // Not logged, so the expected list stays the same whether or not the launcher asks.
            return false;
        }
    }

    @Test
    public void launcherHoldsTheSplashThenHandsOverToTheChainAndCloses() {
        RecordingChain chain = new RecordingChain();
        SplashHolder.setInstance(chain);
        BaseLauncherActivity launcher = Robolectric.buildActivity(BaseLauncherActivity.class).setup().get();
        assertTrue(chain.calls.isEmpty());
        assertFalse(launcher.isFinishing());

        // Moves the paused looper's clock on by 1500 ms so the launcher's delayed hand-over runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("reset", "showNext"), chain.calls);
        assertTrue(launcher.isFinishing());
    }
}
