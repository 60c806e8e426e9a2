package com.galmefen.slovoed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayDeque;
import java.util.Deque;

import playstore.InAppBillingService;
import playstore.PurchaseActivity;

/**
 * The host's part of the Play Store stand-in (stubs/java/playstore), as Android plays it for an
 * installed store: the package "com.android.vending" with the billing service that the billing
 * library's bind intent resolves to and the store's purchase screen; bindService hands out the
 * running service's binder; the result that a finished purchase screen sets goes back to the
 * activity that started it for a result through its intent sender (the library's
 * ProxyBillingActivity). The start command and the tests install it before the app starts.
 */
public final class PlayStoreHost {
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /** The store's running billing service of the current test's application. */
    public static InAppBillingService store;

    private PlayStoreHost() {
    }

    /** Installs the store (once per application) and starts its billing service. */
    public static InAppBillingService install() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(BIND).setPackage(InAppBillingService.PACKAGE);
        if (!app.getPackageManager().queryIntentServices(bind, 0).isEmpty()) {
            return store;
        }
        ComponentName service = new ComponentName(InAppBillingService.PACKAGE, InAppBillingService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BIND));
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(InAppBillingService.PACKAGE, PurchaseActivity.class.getName()));
        store = Robolectric.buildService(InAppBillingService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(service, store.onBind(bind));
        return store;
    }

    /** Hands the finished activity's result to the one beneath when that one started it for a result through an intent sender. */
    public static void finished(Activity done, Activity beneath) {
        ShadowActivity.IntentSenderRequest asked = shadowOf(beneath).getLastIntentSenderRequest();
        if (asked != null && asked.intentSender instanceof RoboIntentSender) {
            Intent started = shadowOf(((RoboIntentSender) asked.intentSender).getPendingIntent()).getSavedIntent();
            if (started.getComponent() != null && started.getComponent().getClassName().equals(done.getClass().getName())) {
                shadowOf(beneath).callOnActivityResult(asked.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** As the task does in a purchase flow: starts each activity that was started and hands a finished one's result back. */
    public static void runStartedActivities() throws ClassNotFoundException {
        Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            task.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            shadowOf(Looper.getMainLooper()).idle();
            while (!task.isEmpty() && task.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = task.pop();
                if (!task.isEmpty()) {
                    finished(done.get(), task.peek().get());
                }
                done.pause().stop().destroy();
            }
        }
    }
}
