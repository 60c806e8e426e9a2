/*
 * Splash screen identified by a unique key, plus a factory for creating one.
 */
package com.galmefen.splash_screen_manager;

import android.content.Context;

public interface SplashItem {
    interface SplashItemFactory {
        SplashItem create(Context context);
    }

    String getKey();
    void show(Context context);
}
