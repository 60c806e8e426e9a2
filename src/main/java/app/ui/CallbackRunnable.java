/*
 * Runs one of several deferred actions chosen by kind, casting target and payload to the types
 * that kind expects. Kind 0 flags the dictionary list for its secondary view, kind 1 shows a WotD
 * item, kind 2 launches a Trusted Web Activity, and any other kind reports payload as an error to
 * a ResultCallback. A target or payload of the wrong type for its kind fails with
 * ClassCastException when run() executes.
 */
package app.ui;

import android.os.Bundle;

import callbacks.ResultCallback;
import app.core.fragment.args.FragmentArgs;
import screens.ScreenType;
import com.google.androidbrowserhelper.trusted.TwaLauncher;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationController2;
import com.galmefen.navigation_manager.NavigationUiOald10;
import com.galmefen.word_of_day.WotDItem;

import java.lang.ref.WeakReference;

final public class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallbackRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
            {
                BaseNavigationUi navigationUi = (BaseNavigationUi) target;
                WeakReference fragmentRef = (WeakReference) payload;
                // The screen data is saved only while the weakly referenced object is still alive;
                // otherwise the run does nothing.
                if (fragmentRef.get() != null) {
                    Bundle dataBundle = new Bundle();
                    dataBundle.putBoolean(FragmentArgs.OPEN_DICTIONARY_LIST_SECONDARY, true);
                    navigationUi.controller.saveScreenData(ScreenType.Dictionaries, dataBundle);
                }
                return;
            }
            case 1:
            {
                NavigationController2 controller = ((NavigationUiOald10) target).controller;
                // The current screen is set to WotDList before the item is handed over.
                controller.setCurrentScreen(ScreenType.WotDList);
                controller.onWotDItem((WotDItem) payload);
                return;
            }
            case 2:
            {
                TwaLauncher session = (TwaLauncher) target;
                // Launching needs an established session, so a null session stops the launch with
                // IllegalStateException.
                if (session.session == null)
                    throw new IllegalStateException("mSession is null in launchWhenSessionEstablished");
                TrustedWebActivityIntentBuilder resolvedService = (TrustedWebActivityIntentBuilder) payload;
                session.launchWithSession(resolvedService);
                return;
            }
            default:
            {
                ResultCallback callback = (ResultCallback) target;
                Throwable error = (Throwable) payload;
                callback.onError(error);
            }
        }
    }
}
