/*
 * Notification settings. The target activity and the large icon come from the caller; the channel
 * id, string resource ids and base notification id are fixed in the constructor.
 */
package trial.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public final class NotificationOptions {

    /** The target activity. */
    public final @NonNull Class<? extends Activity> activityClass;

    public final @StringRes int trialEndedTextId;

    public final @StringRes int contentTitleId;

    public final @StringRes int buyTextId;

    /** The base ID of notifications. */
    public final int notificationId;

    public final @NonNull String channelId;

    public final @NonNull Bitmap largeIcon;

    public final int smallIconId;

    /**
     * The raw activityClass is stored unchecked, so callers must pass an Activity subclass.
     */
    public NotificationOptions(@NonNull Class activityClass, @NonNull Bitmap largeIcon) {
        this.activityClass = activityClass;
        this.channelId = "SLOVOED_NOTIFICATION_CHANNEL";
        this.largeIcon = largeIcon;
        // smallIconId and contentTitleId receive the same resource id.
        this.smallIconId = 2131821012;
        this.trialEndedTextId = 2131821029;
        this.contentTitleId = 2131821012;
        this.buyTextId = 2131821028;
        // Base id to which FeatureNotificationFactory adds each FeatureEntry index.
        this.notificationId = 7654;
    }

}
