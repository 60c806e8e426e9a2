package compat;

/**
 * The flags a PendingIntent of the trial notifications takes on this platform.
 */
public final class LocaleUtils {

    public static final int pendingIntentFlags = locale.LocaleUtils.pendingIntentFlag;

    private LocaleUtils() {
    }
}
