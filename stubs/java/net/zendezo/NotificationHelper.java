package net.zendezo;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in part of the SHDD HTTP download component (net.zendezo, not to be had here): the
 * notification manager its download notifications go through, tagged "active" and "complete"
 * with the hash of the request id. This replacement posts none, so cancelling them is harmless.
 */
public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager = context != null
                ? (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE) : null;
    }
}
