/*
 * Contract for stepping through splash screens: rewind, queue a final intent, show next, query
 * pending.
 */
package com.galmefen.splash_screen_manager;

import android.app.PendingIntent;
import android.content.Context;

public interface SplashController {
    void reset();

    void setPendingIntent(PendingIntent pendingIntent);

    boolean showNext(Context context);

    boolean hasPendingSplash();
}
