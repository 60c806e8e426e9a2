/*
 * Runs one deferred action on a target object, picked by the action code given at construction.
 * The code fixes which type target must have, and a mismatch throws ClassCastException only when
 * run is called.
 */
package app.news;

import tasks.DeferredTask;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public ActionRunnable(final int message, final Object target) {
        this.action = message;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                ((DeferredTask) target).execute();
                break;
            case 2:
                android.os.Process.setThreadPriority(
                        android.os.Process.THREAD_PRIORITY_DEFAULT);
                ((Runnable) target).run();
                break;
            default:
                // Any other code is the callback-slot role, in ActionRunnableRoles.
                throw new IllegalArgumentException("action " + action);
            // case 0 sits after default, but a switch matches by value, so code 0 still reaches
            // loadNews.
            case 0:
                ((NewsStorage) target).loadNews();
        }
    }
}
