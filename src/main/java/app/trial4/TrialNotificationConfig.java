/*
 * Bundles the values needed to post one trial notification. The constructor takes the activity
 * class, channel name, large icon, texts and notification id from the caller. It fixes the channel
 * id to SLOVOED_NOTIFICATION_CHANNEL and the small icon to the platform warning icon, so every
 * config shares one channel id whatever channel name is passed.
 */
package app.trial4;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Parameters of trial notifications.
 */
public final class TrialNotificationConfig {

    public final Class<? extends Activity> activityClass;
    public final String channelId;
    public final String channelName;
    public final int iconResId;
    public final Bitmap largeIcon;
    public final String title;
    public final String text;
    public final String ticker;
    public final int notificationId;

    public TrialNotificationConfig(Class<? extends Activity> activityClass, String channelName, Bitmap largeIcon, String title, String text, String ticker, int notificationId) {
        this.activityClass = activityClass;
        this.channelName = channelName;
        this.channelId = "SLOVOED_NOTIFICATION_CHANNEL";
        this.iconResId = android.R.drawable.stat_sys_warning;
        this.largeIcon = largeIcon;
        this.title = title;
        this.text = text;
        this.ticker = ticker;
        this.notificationId = notificationId;
    }
}
