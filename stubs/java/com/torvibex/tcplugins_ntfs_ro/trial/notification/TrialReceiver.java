package com.torvibex.tcplugins_ntfs_ro.trial.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.Serializable;

import app.trial4.TrialItem;
import app.trial4.TrialNotificationConfig;
import app.trial4.TrialRegistry;
import app.trial4.TrialRepositoryBase;
import localization.LocalizedContext;

/**
 * Replacement of the trial library's notification receiver: when a trial's alarm
 * (AppUtils.scheduleTrialNotification) goes off, it posts the notification that the trial's
 * repository makes for the item (FeatureNotificationFactory.createNotification); a tap opens the
 * notification's activity with the alarm's action, from which the trial manager reads the
 * feature (NorviViaBase.getFeatureFromIntent).
 */
public final class TrialReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable extra = intent.getSerializableExtra(TrialNotificationService.EXTRA_TRIAL_ITEM);
        if (!(extra instanceof TrialItem)) {
            return;
        }
        TrialItem item = (TrialItem) extra;
        TrialRepositoryBase repository = TrialRegistry.getRepository(item.trialType);
        TrialNotificationConfig config = repository.repository.createNotification(new LocalizedContext(context), item, repository);
        if (config == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(config.channelId, config.channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, config.activityClass).setAction(intent.getAction());
        PendingIntent content = PendingIntent.getActivity(context, config.notificationId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(config.notificationId, new NotificationCompat.Builder(context, config.channelId)
                .setSmallIcon(config.iconResId)
                .setLargeIcon(config.largeIcon)
                .setContentTitle(config.title)
                .setContentText(config.text)
                .setTicker(config.ticker)
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
    }
}
