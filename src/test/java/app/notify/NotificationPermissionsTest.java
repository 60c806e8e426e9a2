/*
 * Tests how often the notification permission is asked for. The settings entry under the given key
 * limits requests: the first request asks, a second one right after it does not, and once the
 * entry is set back two days a request asks again.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galmefen.settings_manager.BaseSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionsTest {

    /**
     * Settings key that holds the time of the last request; the test writes a time under it
     * directly.
     */
    private static final String KEY = "com.galmefen.word_of_day.WotDListFragmentOALD10.WOTD_NOTIFICATION_PERMISSION_TAG";

    /**
     * Each request gets a new activity, so its last requested permission shows only that one
     * request, or null when nothing was asked.
     */
    private static Activity request(BaseSettingsManager settings) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationPermissions.requestPostNotificationPermission(activity, settings, KEY);
        return activity;
    }

    @Test
    public void permissionIsAskedAtMostOnceADay() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSettingsManager settings = new BaseSettingsManager(first);

        // The first request goes out with request code 7156.
        assertEquals(7156, shadowOf(request(settings)).getLastRequestedPermission().requestCode);
        // A second request made at once asks nothing, because the stored time is less than a day
        // old.
        assertNull(shadowOf(request(settings)).getLastRequestedPermission());

        // Setting the stored time two days back lets the next request ask again.
        settings.setSetting(KEY, System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000, true);
        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(request(settings)).getLastRequestedPermission().requestedPermissions[0]);
    }
}
