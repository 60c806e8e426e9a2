package app.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmefen.dictionary_manager.FeatureName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import trial.ui.NorviVia;
import trial.ui.TrialFeatureCallbacks;

/**
 * The trial manager the app builds (AppManagers: DelegatingFeatureCallbacks over the default
 * callbacks) reads the trial end dates stored for the signed-out user: a date that has passed
 * ends that feature's trial for good, a date still ahead is dropped from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialExpiryTest {

    @Test
    public void aStoredEndDateThatHasPassedExpiresTheTrialAndOneAheadIsDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("trial_prefs_" + CryptoUtils.md5Hash("default"), 0);
        long now = System.currentTimeMillis();
        prefs.edit().putLong("trial_end_date_full_base", now - 60_000L)
                .putLong("trial_end_date_sound", now + 3_600_000L)
                .putString("trial_end_date_pictures", "soon").commit();

        NorviVia manager = new CryptoUtils.DelegatingFeatureCallbacks(new TrialFeatureCallbacks.DefaultCallbacks()).createManager(context);
        FeatureName ended = new FeatureName("full_base");

        assertTrue(manager.isAllExpired(ended));
        assertFalse(manager.isActive(ended));
        assertEquals(0L, manager.getRemainingTime(ended));
        assertFalse(manager.isNotificationShown(ended, 0));
        assertTrue(prefs.contains("trial_end_date_full_base"));
        assertFalse(prefs.contains("trial_end_date_sound"));
        assertTrue(prefs.contains("trial_end_date_pictures"));
        // the passed date stays, so the next start finds the trial over again
        NorviVia again = new CryptoUtils.DelegatingFeatureCallbacks(new TrialFeatureCallbacks.DefaultCallbacks()).createManager(context);
        assertTrue(again.isAllExpired(ended));
    }
}
