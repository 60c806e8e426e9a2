package app.util;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent flags that depend on the platform version.
 */
public final class IntentFlags {

    /**
     * The platform mutability flag: FLAG_MUTABLE from Android 12 (API 31), where a PendingIntent
     * must say whether it is mutable; 0 before. The trial's pending result gets its data filled in
     * when it is sent, so it must be mutable.
     */
    public static final int mutabilityFlag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
}
