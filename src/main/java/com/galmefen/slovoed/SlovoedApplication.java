/*
 * Starts the application process. onCreate clears the foreground flag, installs an RxJava global
 * error handler so that undeliverable errors go to an RxAdapter, and initializes AppManagers.
 */
package com.galmefen.slovoed;

import app.ipc.RxAdapter;

import registry.AppManagers;

import android.app.Application;

import app.lifecycle.ForegroundNotifier;
import startup.InitializationException;
import io.reactivex.plugins.RxJavaPlugins;

public final class SlovoedApplication extends Application {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ForegroundNotifier.setForeground(false);
        RxJavaPlugins.setErrorHandler(new RxAdapter(2));
        try {
            // An InitializationException is printed and swallowed, so startup continues without
            // those managers initialized.
            AppManagers.initialize(this);
        } catch (InitializationException e) {
            e.printStackTrace();
        }
    }
}
