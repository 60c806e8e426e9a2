package app.news;

import locking.CallbackSlot;
import tasks.DeferredTask;

/**
 * Runs one of several deferred actions. The action code decides what type the target must have; a
 * mismatch throws ClassCastException.
 */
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
                // Action 2 resets this thread to default priority before running the wrapped
                // runnable.
                android.os.Process.setThreadPriority(
                        android.os.Process.THREAD_PRIORITY_DEFAULT);
                ((Runnable) target).run();
                break;
            // Codes other than 0, 1 and 2 treat the target as a callback slot. The callback is
            // invoked under the slot's lock and skipped when unset.
            default:
                final CallbackSlot fvm = (CallbackSlot) target;
                synchronized (fvm.lock) {
                    if (fvm.callback != null) {
                        fvm.callback.invoke();
                    }
                }
                break;
            case 0:
                ((NewsStorage) target).loadNews();
        }
    }
}
