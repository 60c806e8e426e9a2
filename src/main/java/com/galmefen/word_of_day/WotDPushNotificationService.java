/*
 * Background job that reloads the word-of-day list and posts a notification for each word the
 * reload added. onCreate fetches the controller before any work runs. onHandleWork snapshots the
 * list, reloads it synchronously, diffs the old and new lists with isSameAs, and notifies each new
 * word. When two or more words are new, Android N and later also get a group summary.
 */
package com.galmefen.word_of_day;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.JobIntentService;

import holders.WotDManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class WotDPushNotificationService extends JobIntentService {

    private static final String CHANNEL_ID = "WORD_OF_THE_DAY_NOTIFICATION_CHANNEL_NAME";
    private static final String GROUP_KEY_WORD_OF_THE_DAY = "WORD_OF_THE_DAY_NOTIFICATION_GROUP_KEY";
    private static final int GROUP_SUMMARY_ID = 1003;

    private WotDController controller;
    /**
     * Shared across service instances and only incremented, so each word notification gets its own
     * PendingIntent request code, starting above GROUP_SUMMARY_ID.
     */
    static int pendingIntentId = 1004;

    public static void enqueue(Context context) {
        // JobIntentService needs one fixed job id for all work queued for this class, and the
        // empty Intent carries nothing because onHandleWork ignores it.
        JobIntentService.enqueueWork(context, WotDPushNotificationService.class, 1004, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later a notification must name an existing channel, so the channel
            // is set up before anything is posted.
            createChannel(this);
        }

        // The snapshot is taken before the reload so it can be compared with the list afterwards.
        List<WotDItem> oldList = ((WotDManager) controller.dataHolder).wotDItems.getValue();

        // blockingGet waits on this worker thread for the load, and a non-null Throwable means it
        // failed, in which case no notifications are posted.
        Throwable throwable = controller.dataHolder.loadWotDList().blockingGet();
        if (throwable != null) {
            return;
        }

        List<WotDItem> newList = ((WotDManager) controller.dataHolder).wotDItems.getValue();


        List<WotDItem> newItems = findNewWords(oldList, newList);

        if (!newItems.isEmpty()) {
            for (WotDItem newItem : newItems) {
                showWordNotification(newItem);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showSummaryNotification(newItems.size());
            }
        }
    }

    /**
     * A word counts as new only if isSameAs matches none of the old entries, e.g. old [A, B] and
     * new [B, C] give [C].
     */
    private List<WotDItem> findNewWords(List<WotDItem> oldList, List<WotDItem> newList) {
        List<WotDItem> newItems = new ArrayList<WotDItem>();
        for (WotDItem elementNew : newList) {
            boolean isNew = true;
            for (WotDItem elementOld : oldList) {
                if (elementNew.isSameAs(elementOld)) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                newItems.add(elementNew);
            }
        }

        return newItems;
    }

    private void showWordNotification(WotDItem newItem) {
        WotDConfig config = ((WotDManager) controller.dataHolder).config;
        Bundle bundle = new Bundle();
        bundle.putSerializable("WOTD_ITEM_EXTRA", newItem);
        Intent intent = new Intent(this, config.activityClass);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and removes
        // the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);

        // The counter is read and then incremented, so the first call uses request code 1004 and
        // notification id 1005, and each word keeps a distinct PendingIntent that
        // FLAG_UPDATE_CURRENT does not overwrite.
        PendingIntent contentIntent =
                PendingIntent.getActivity(
                        this,
                        pendingIntentId++,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | locale.LocaleUtils.pendingIntentFlag);

        Notification n = new androidx.core.app.NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentIntent(contentIntent)
                .setSmallIcon(config.smallIconRes)
                .setLargeIcon(config.largeIcon)
                .setAutoCancel(true)
                .setContentTitle((CharSequence) controller.getLocalizedString(LocalizedStringKey.NOTIFICATION_TITLE))
                .setContentText((CharSequence) String.format(controller.getLocalizedString(LocalizedStringKey.NOTIFICATION_CONTENT), newItem.getWord()))
                .setGroup(GROUP_KEY_WORD_OF_THE_DAY)
                .build();

        showNotification(n, pendingIntentId);
    }

    private void showNotification(Notification notification, int id) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void showSummaryNotification(int newItemsCount) {
        // A single new word gets no summary, which appears only when at least two notifications
        // share the group.
        if (newItemsCount > 1) {
            WotDConfig config = ((WotDManager) controller.dataHolder).config;

            Notification summary = new androidx.core.app.NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(config.smallIconRes)
                    .setLargeIcon(config.largeIcon)
                    .setAutoCancel(true)
                    .setContentTitle((CharSequence) controller.getLocalizedString(LocalizedStringKey.NOTIFICATION_TITLE))
                    .setGroup(GROUP_KEY_WORD_OF_THE_DAY)
                    .setGroupSummary(true)
                    .build();

            // The fixed id 1003 lies below the counter's starting value, so it does not clash with
            // word ids, and posting it again replaces the earlier summary.
            showNotification(summary, GROUP_SUMMARY_ID);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The user-visible name of the channel.
            String name = controller.getLocalizedString(LocalizedStringKey.NOTIFICATION_CHANNEL_NAME);

            // IMPORTANCE_HIGH lets these notifications peek on screen, and recreating the channel
            // with the same id on later runs updates its name instead of adding a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before onHandleWork, so the controller is ready for channel setup and list
        // access, and it requires WotDManagerHolder.manager to be initialised already.
        controller = WotDManagerHolder.manager.getController();
    }
}
