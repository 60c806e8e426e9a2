package app.news;
/*
 * Roles of CallbackHandler that nothing in the program constructs or calls, moved aside verbatim;
 * left out of the build (README). refreshAll is the critical section of Google datatransport's
 * uploader (kind 2) and work initializer (the others); it reads that library's internals.
 */

import common.DeliveryContext;
import guard.SyncGuard;
import scheduling.ContextRescheduler;
import scheduling.UploadTask;

import java.util.List;

public final class CallbackHandlerRoles implements
        SyncGuard.CriticalBlock {
    public final int kind;
    public final Object target;

    public CallbackHandlerRoles(final int id, final Object obj) {
        kind = id;
        target = obj;
    }

    @Override
    public Object refreshAll() {
        // kind 2 clears the upload store. Every other kind reschedules each active delivery
        // context with argument 1.
        switch (kind) {
            case 2:
                ((UploadTask) target).store.clear();
                return null;
            default:
                for (final DeliveryContext s : (List<DeliveryContext>) ((ContextRescheduler) target).eventStore.loadActiveContexts()) {
                    ((ContextRescheduler) target).scheduler.schedule(s, 1);
                }
                return null;
        }
    }
}
