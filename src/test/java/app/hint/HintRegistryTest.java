/*
 * Tests the hint registry in a Robolectric fragment activity, with settings kept through a
 * settings manager. A hint shows once: after its dialog is accepted, asking again returns false. A
 * hint given a pending action runs that action when its dialog is accepted, and then stops asking
 * to be shown. The registry is put in the shared controller holder for the test, and cleared
 * afterwards.
 */
package app.hint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.settings_manager.BaseSettingsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import controllers.ControllerHolder;

@RunWith(RobolectricTestRunner.class)
public class HintRegistryTest {

    @After
    public void tearDown() {
        // The bridge is a static field, so it is reset here; otherwise the next test would still
        // reach this registry.
        ControllerHolder.navigationBridge = null;
    }

    @Test
    public void aHintShowsOnceAndTheStreamingHintRunsItsActionWhenAccepted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new HintMessageDefaults();
        HintRegistry registry = new HintRegistry(new BaseSettingsManager(activity));
        // The registry is installed as the navigation bridge before any hint is shown.
        ControllerHolder.navigationBridge = registry;

        assertTrue(registry.showHint(HintType.History, activity.getSupportFragmentManager(), null));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("History", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The History hint was accepted above, so asking for it again shows nothing and returns
        // false.
        assertFalse(registry.showHint(HintType.History, activity.getSupportFragmentManager(), null));

        int[] played = {0};
        PendingHint.Builder builder = new PendingHint.Builder();
        builder.action = () -> played[0]++;
        assertTrue(registry.showHint(HintType.AudioOnlineStreaming, activity.getSupportFragmentManager(), new PendingHint(builder)));
        ShadowLooper.idleMainLooper();
        // The streaming hint still counts as due while its dialog is open; only accepting it
        // clears it.
        assertTrue(registry.shouldShowHint(HintType.AudioOnlineStreaming));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting ran the pending hint's action exactly once.
        assertEquals(1, played[0]);
        assertFalse(registry.shouldShowHint(HintType.AudioOnlineStreaming));
    }
}
