/*
 * Action that fires the wrapped PendingIntent with result code 0 when run. A cancelled intent is
 * silently ignored, so run never fails on that account.
 */
package app.auth;

import android.app.PendingIntent;
import io.reactivex.functions.Action;

public final class PendingIntentSender implements Action {

    public final PendingIntent pendingIntent;

    public PendingIntentSender(PendingIntent intent) {
        this.pendingIntent = intent;
    }

    @Override
    public final void run() {
        PendingIntent pendingIntent = this.pendingIntent;
        try {
            pendingIntent.send(0);
        } catch (PendingIntent.CanceledException ignored) {
            // do nothing
        }
    }
}
