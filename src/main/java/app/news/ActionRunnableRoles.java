package app.news;
/*
 * The role R8 merged into app.news.ActionRunnable that nothing in the app creates or calls (any
 * code but 0, 1 and 2): it runs a callback slot's callback under the slot's lock, like a library's
 * completion listener. Its slot type (locking.CallbackSlot) is not in the tree, so this file stays
 * out of the build (README); ActionRunnable keeps the roles the app uses.
 */

import locking.CallbackSlot;

public final class ActionRunnableRoles implements Runnable {
    public final int action;
    public final Object target;

    public ActionRunnableRoles(final int message, final Object target) {
        this.action = message;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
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
        }
    }
}
