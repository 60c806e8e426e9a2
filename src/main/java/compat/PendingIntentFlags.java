package compat;

/**
 * PendingIntent.FLAG_IMMUTABLE where the platform has it.
 */
public final class PendingIntentFlags {

    public static final int IMMUTABLE = locale.LocaleUtils.pendingIntentFlag;

    private PendingIntentFlags() {
    }
}
