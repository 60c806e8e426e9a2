/*
 * Holds a small icon resource id and a large icon bitmap from the caller, along with an activity
 * class that is always MainActivity.
 */
package com.galmefen.word_of_day;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galmefen.slovoed.MainActivity;

public final class WotDConfig {
    public final Class<? extends Activity> activityClass = MainActivity.class;
    public final Bitmap largeIcon;
    public final int smallIconRes;

    public WotDConfig(int i, Bitmap bitmap) {
        this.smallIconRes = i;
        this.largeIcon = bitmap;
    }
}
