package net.zendezo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in part of the SHDD HTTP download component (net.zendezo, not to be had here): the
 * download notifications, tagged "active" while a visible request connects or downloads and
 * "complete" once it is done, with the hash of the request id as their id. Their texts and icon
 * come from the downloader's DownloadTextProvider; a request that stops otherwise (paused, failed)
 * loses its "active" one.
 */
public final class NotificationHelper {
    public static final String CHANNEL = "downloads";

    public final NotificationManager notificationManager;
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = context != null
                ? (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) : null;
        if (notificationManager != null && Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Shows where the task stands.
     */
    public void show(DownloadTask task, DownloadTextProvider texts) {
        if (notificationManager == null || texts == null) {
            return;
        }
        int id = task.request.id.hashCode();
        DownloadListener state = task.listener;
        boolean running = state == DownloadListener.CONNECTING || state == DownloadListener.DOWNLOADING;
        if (!running) {
            notificationManager.cancel("active", id);
        }
        if (!running && state != DownloadListener.SUCCESSFUL) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(texts.getNotificationIcon(task))
                .setContentTitle(texts.getNotificationText(task, DownloadTextProvider.TextKind.TITLE))
                .setContentText(texts.getNotificationText(task, DownloadTextProvider.TextKind.TEXT))
                .setSubText(texts.getNotificationText(task, DownloadTextProvider.TextKind.SIZE));
        if (running) {
            long total = task.request.totalSize > 0 ? task.request.totalSize : task.request.size;
            builder.setOngoing(true).setProgress(100, total > 0 ? (int) (task.bytesDownloaded * 100 / total) : 0, total <= 0);
        }
        notificationManager.notify(running ? "active" : "complete", id, builder.build());
    }
}
