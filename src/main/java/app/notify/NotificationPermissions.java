/*
 * Requests POST_NOTIFICATIONS on API 33 and above when it is not yet granted. It first finds the
 * Activity under the given context. When a settings manager and key are supplied, requests are
 * limited to one per 24 hours, using the last request time stored under that key.
 */
package app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galmefen.settings_manager.SettingsManager;

import java.util.Date;

import settings.SettingsAccessException;
import settings.SettingReadException;
import settings.SettingWriteException;

public final class NotificationPermissions {

    public static void requestPostNotificationPermission(
            Context context,
            SettingsManager settingsManager,
            String securitySettingsKey
    ) {
        // Unwraps the chain of ContextWrapper base contexts until it reaches an Activity or a
        // context that is not a wrapper. If none is an Activity, activity is null and nothing is
        // requested.
        for (; context instanceof ContextWrapper && !(context instanceof Activity);
             context = ((ContextWrapper) context).getBaseContext()) {}

        final Activity activity = context instanceof Activity ? (Activity) context : null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity != null) {
            long timeLimitBegin = 0;
            boolean timeLimitMet = true;

            if (settingsManager != null && securitySettingsKey != null) {
                try {
                    timeLimitBegin = (long) settingsManager.getSetting(0L, securitySettingsKey);
                    // A stored value of 0 or less counts as never asked. Otherwise more than
                    // 86,400,000 ms must have passed, so a request 23 hours ago blocks and one 25
                    // hours ago allows.
                    timeLimitMet = timeLimitBegin <= 0
                                   || (new Date()).getTime() - timeLimitBegin > (long) 1000 * 60 * 60 * 24;
                } catch (SettingReadException | SettingsAccessException e) {
                    // Do nothing
                }
            }

            final String requiredPermission = "android.permission.POST_NOTIFICATIONS";

            if (activity.checkPermission(requiredPermission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED
                && timeLimitMet) {
                if (settingsManager != null && securitySettingsKey != null) {
                    Date now = new Date();
                    try {
                        // The time is saved before asking, so the next attempt waits a day however
                        // the user answers. A failed write is ignored and the request still goes
                        // ahead.
                        settingsManager.setSetting(securitySettingsKey, now.getTime(), true);
                    } catch (SettingsAccessException | SettingWriteException e) {
                        // Do nothing
                    }
                }
                // 7156 is the request code the activity receives back with the permission result.
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{requiredPermission}, 7156);
            }
        }
    }
}
