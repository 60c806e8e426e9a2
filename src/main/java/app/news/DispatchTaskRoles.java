/*
 * Runs one of four actions on target, chosen by taskType, each casting target to the type it
 * needs, so a target of the wrong type fails at the cast with ClassCastException. Type 1 drains
 * tasks from a runner in a loop and times each run when fine logging is on. Type 2 cancels one
 * notification, but only while a shared atomic flag is still false. Type 4 reports a bind timeout
 * only if the connection's d is 1. Every other type, 3 included, reports one fixed billing result.
 */
package app.news;
/*
 * Roles of DispatchTask that nothing in the program constructs or calls, moved aside verbatim;
 * left out of the build (README). Kind 1 is OkHttp's task runner loop, 2 Play services'
 * availability-notification cancel, 4 a bind timeout of Play services' service connection and
 * the default a Play Billing timeout; each reads that library's internals.
 */

import Y0.E_2;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import java.util.logging.Level;

public final class DispatchTaskRoles implements Runnable {

    public final int taskType;
    public final Object target;

    public DispatchTaskRoles(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        Object object = target;
        switch (taskType) {
            case 1: {
                I5.d_2 runner = (I5.d_2) object;
                // The loop leaves only by return or throw, so case 1 never falls through into case
                // 2.
                while (true) {
                    I5.a_2 task;
                    synchronized (runner) {
                        // The next task is taken while holding the runner's lock; a null task
                        // means nothing is left, and this run ends.
                        task = runner.c();
                    }
                    if (task == null) {
                        return;
                    }
                    I5.c_2 taskQueue = task.c;
                    x5.f_2.c(taskQueue);
                    // isLogging is read once per task, so the start message and the end message of
                    // a task are both written or both skipped; taskStart stays -1 when logging is
                    // off and is never used then.
                    boolean isLogging = I5.d_2.i.isLoggable(Level.FINE);
                    long taskStart;
                    if (isLogging) {
                        taskStart = taskQueue.a.a.c();
                        A2.c_2.a(task, taskQueue, "starting");
                    } else {
                        taskStart = -1L;
                    }
                    try {
                        try {
                            I5.d_2.a(runner, task);
                        } catch (Throwable thrown) {
                            // hand the remaining work to a fresh runner before propagating the failure
                            runner.a.execute(this);
                            throw thrown;
                        }
                    } catch (Throwable failure) {
                        // The outer catch receives the same rethrown Throwable, logs the elapsed
                        // time when logging is on, and rethrows it, so a failing task ends this
                        // loop on this thread.
                        if (isLogging) {
                            A2.c_2.a(task, taskQueue, x5.f_2.j(A2.c_2.k(taskQueue.a.a.c() - taskStart), "failed a run in "));
                        }
                        throw failure;
                    }
                    if (isLogging) {
                        A2.c_2.a(task, taskQueue, x5.f_2.j(A2.c_2.k(taskQueue.a.a.c() - taskStart), "finished run in "));
                    }
                }
            }
            case 2: {
                E_2 availabilityTask = (E_2) object;
                W0.f_2 apiAvailability = availabilityTask.d;
                Context context = availabilityTask.c;
                apiAvailability.getClass();
                // getAndSet flips the shared flag and returns its old value, so only the first run
                // that finds it false cancels; every later run returns at once.
                if (!W0.j_2.a.getAndSet(true)) {
                    try {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                        // getSystemService may return null, and then nothing is cancelled.
                        if (notificationManager != null) {
                            notificationManager.cancel(10436);
                        }
                    } catch (SecurityException e) {
                        // The exception is logged and swallowed. The flag stays set, so no later
                        // run tries again.
                        Log.d("GooglePlayServicesUtil", "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.", e);
                    }
                }
                return;
            }
            case 4: {
                e2.f_2 serviceConnection = (e2.f_2) object;
                // d is checked and acted on while the connection's monitor is held; when d is not
                // 1, the run does nothing.
                synchronized (serviceConnection) {
                    if (serviceConnection.d == 1) {
                        serviceConnection.a(1, "Timed out while binding");
                    }
                }
                return;
            }
            default: {
                u0.o_2 billingTask = (u0.o_2) object;
                u0.b_2 billing = billingTask.e;
                // o(0) runs first. The same fixed result object is then recorded through w with
                // codes 24 and 6 and passed to billingTask.a.
                billing.o(0);
                com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.l;
                billing.w(24, 6, result);
                billingTask.a(result);
            }
        }
    }
}
