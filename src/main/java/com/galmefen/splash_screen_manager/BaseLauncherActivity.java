/*
 * Shows a launcher screen and runs a LaunchRunnable either at once or after a 1.5 second delay,
 * depending on what kind of drawable a resource resolves to. The Handler that holds a delayed run
 * is emptied when the activity is destroyed.
 */
package com.galmefen.splash_screen_manager;

import base.BaseActivity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.content.res.AppCompatResources;

import launch.LaunchRunnable;

public class BaseLauncherActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    public final Handler handler = new Handler();
    public LaunchRunnable launchRunnable;

    /** {@inheritDoc} */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        launchRunnable = new LaunchRunnable(0, this, this);
        // The drawable is loaded only to test its type. A nine-patch image runs the launch right
        // away, and anything else, including a null result, waits 1500 ms.
        Drawable drawable = AppCompatResources.getDrawable(this, 2131231025);
        if (drawable instanceof NinePatchDrawable) {
            /* nine-patch splash image: launch at once */
            launchRunnable.run();
        } else {
            /* otherwise hold the splash screen before launching */
            handler.postDelayed(launchRunnable, 1500);
        }
        super.onCreate(savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pending callbacks are cleared so that a delayed launch cannot run after the activity is
        // gone, and the null token drops every other queued message as well.
        handler.removeCallbacks(launchRunnable);
        handler.removeCallbacksAndMessages(null);
    }
}
