/*
 * Records which trial keys have had their notification reset. Resetting a key cancels its
 * scheduled alarm once, and rescheduling feature notifications is skipped for any key already
 * reset. Both methods hold the class lock while reading or changing resetKeys, so a reset and a
 * reschedule for the same key do not interleave.
 */
package app.trial2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.torvibex.tcplugins_ntfs_ro.trial.notification.TrialNotificationService;
import com.torvibex.tcplugins_ntfs_ro.trial.notification.TrialReceiver;
import com.galmefen.dictionary_manager.FeatureName;

import compat.LocaleUtils;

import app.trial3.FeatureItemsStore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

import logging.LogHelper;

import app.trial4.TrialItem;

import app.util.AppUtils;

public final class TrialResetter {

    // Keys whose trial notification has already been reset.
    public static final HashSet<Serializable> resetKeys = new HashSet<>();

    /**
     * Cancels the scheduled trial notification for the given key. Each key is handled only once.
     */
    public static <Entity extends Serializable> void resetTrialNotification(
            @NonNull final Context context, @NonNull final Entity trialNotificationKey) {
        synchronized (TrialResetter.class) {
            // A repeat call for an equal key does nothing; equality follows the key's equals and
            // hashCode.
            if (!resetKeys.contains(trialNotificationKey)) {
                resetKeys.add(trialNotificationKey);
                LogHelper.d("--- resetTrialNotification: " + trialNotificationKey, null);

                // AlarmManager.cancel removes alarms whose PendingIntent matches this broadcast to
                // TrialReceiver with this request code.
                final Intent intent = new Intent(context, TrialReceiver.class);
                TrialNotificationService.putExtras(intent, trialNotificationKey, null);

                // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
                // extras.
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context, 1894, intent,
                        LocaleUtils.pendingIntentFlags | PendingIntent.FLAG_UPDATE_CURRENT);
                final AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    /**
     * Schedules the notifications of the entity's active trial items, unless its notification
     * has been reset.
     */
    public static void resetFeatureNotifications(@NonNull final Context context, @NonNull final Serializable entity) {
        synchronized (TrialResetter.class) {
            if (!resetKeys.contains(entity)) {
                final List<TrialItem<FeatureName>> items = FeatureItemsStore.collectItems(context, true, true,
                        entity, FeatureName.class);
                for (final TrialItem<FeatureName> item : items) {
                    // Null entries and inactive items are skipped, and each active item gets its
                    // notification scheduled.
                    if (item != null && item.isActive()) {
                        AppUtils.scheduleTrialNotification(context, item);
                    }
                }
            }
        }
    }

}
