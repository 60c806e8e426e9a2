/*
 * Two shadows share the static pendingResults map. PendingResultActivity.createPendingResult makes
 * a broadcast PendingIntent and records the activity, request code and a copy of the data under
 * it; PendingResultIntent.send looks that record up and posts onActivityResult to the main looper.
 * A send on a PendingIntent not in the map falls through to Robolectric's own send, so ordinary
 * pending intents behave as before.
 */
package host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's pending results, which Robolectric lacks (Activity.createPendingResult gives null
 * there): a pending result is a PendingIntent whose send delivers the activity's
 * onActivityResult, with the request code, the result code sent and the activity's intent filled
 * in with the one sent, as Android does. Registered for every start in robolectric.properties.
 */
public final class ShadowPendingResults {

    /**
     * Weak keys let an entry go once its PendingIntent is no longer referenced; WeakHashMap is not
     * thread-safe, hence the synchronized blocks around each access.
     */
    static final Map<PendingIntent, Object[]> pendingResults = new WeakHashMap<>();

    private ShadowPendingResults() {
    }

    @Implements(Activity.class)
    public static class PendingResultActivity extends ShadowActivity {
        @RealObject
        protected Activity realActivity;

        @Implementation
        protected PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
            // Putting the request code in the action keeps the intents of different codes apart,
            // not only the request codes given to getBroadcast.
            Intent marked = new Intent(data).setAction("host.PENDING_RESULT." + requestCode);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(realActivity, requestCode, marked,
                    flags | PendingIntent.FLAG_MUTABLE);
            synchronized (pendingResults) {
                // Stores a copy so later changes to the caller's intent leave the result's base
                // unchanged.
                pendingResults.put(pendingIntent, new Object[] {realActivity, requestCode, new Intent(data)});
            }
            return pendingIntent;
        }
    }

    @Implements(PendingIntent.class)
    public static class PendingResultIntent extends ShadowPendingIntent {
        @RealObject
        protected PendingIntent realPendingIntent;

        @Implementation
        protected void send(Context context, int code, Intent intent) throws PendingIntent.CanceledException {
            Object[] target;
            synchronized (pendingResults) {
                target = pendingResults.get(realPendingIntent);
            }
            if (target == null) {
                super.send(context, code, intent);
                return;
            }
            Activity activity = (Activity) target[0];
            int requestCode = (Integer) target[1];
            // Each send fills in a fresh copy, so the stored base stays the same for later sends.
            Intent result = new Intent((Intent) target[2]);
            if (intent != null) {
                // fillIn with flags 0 sets action, data, type and categories only where the base
                // has none, and merges extras with the sent values winning.
                result.fillIn(intent, 0);
            }
            // onActivityResult is protected, so it is called by reflection; being posted, it runs
            // only when the main looper is idled.
            new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callInstanceMethod(Activity.class, activity,
                    "onActivityResult", ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, code),
                    ClassParameter.from(Intent.class, result)));
        }
    }
}
