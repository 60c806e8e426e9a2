/*
 * Attaches one throwable to another as suppressed, choosing the route from the Android API level
 * that SdkIntHolder reads once by reflection on first use.
 */
package util.throwable2;

import kotlin.jvm.internal.Intrinsics;
import util.throwable.SuppressedExceptions;

public class ThrowableHelper extends SuppressedExceptions {

    @Override
    public final void addSuppressedSafely(Throwable cause, Throwable exception) {
        // Both arguments are checked first, so a null throws before either route runs.
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed exists on Android only from API 19, so older levels go through
        // the SuppressedExceptions parent. A null sdkInt, as off Android, takes the direct call.
        if (SdkIntHolder.sdkInt != null && SdkIntHolder.sdkInt.intValue() < 19) {
            super.addSuppressedSafely(cause, exception);
        } else {
            cause.addSuppressed(exception);
        }
    }

    public static final class SdkIntHolder {

        public static final Integer sdkInt;

        // Reads Build.VERSION.SDK_INT reflectively; stays null when it is unavailable or not positive.
        static {
            Integer valueOf;
            try {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (obj instanceof Integer) {
                    valueOf = (Integer) obj;
                } else {
                    valueOf = null;
                }
            } catch (Throwable th) {
                valueOf = null;
            }
            sdkInt = (valueOf == null || valueOf.intValue() <= 0) ? null : valueOf;
        }
    }
}
