/*
 * Posts and cancels notifications through NotificationManagerCompat, tagging each with its
 * category's name and id, so cancel with the same category removes what notify posted.
 */
package notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Posts and cancels the app's notifications by category.
 */
public final class Notifier {
    public final Context context;

    public Notifier(Context context) {
        // Only the application context is kept, so a notifier never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public void notify(NotificationCategory category, Notification notification) {
        NotificationManagerCompat.from(context).notify(category.name(), category.id, notification);
    }

    public void cancel(NotificationCategory category) {
        NotificationManagerCompat.from(context).cancel(category.name(), category.id);
    }
}
