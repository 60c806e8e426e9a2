/*
 * Launcher screen that waits 1.5 seconds, then rewinds the shared splash chain, shows its first
 * step from this activity and finishes; SplashHolder must hold a controller by then.
 */
package com.galmefen.splash_screen_manager;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;

public class LauncherActivity extends AppCompatActivity {

    private Handler handler = new Handler();
    private Runnable splashRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        splashRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                SplashController controller = SplashHolder.getInstance();
                controller.reset();
                controller.showNext(LauncherActivity.this);
                finish();
            }
        };
        handler.postDelayed(splashRunnable, 1500);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing the runnable keeps a destroyed launcher from starting the chain; the second
        // call also drops any other queued messages.
        handler.removeCallbacks(splashRunnable);
        handler.removeCallbacksAndMessages(null);
    }
}
