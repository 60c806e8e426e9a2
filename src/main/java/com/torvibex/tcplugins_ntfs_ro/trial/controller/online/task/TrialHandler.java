/*
 * Base for tasks that persist a trial result. It reports the update, saves the item through an
 * ApprovalStore keyed by the request's key, and records approval. It then triggers a trial check
 * and can tell the listener about an expired item. It also parks a task behind a
 * ConnectivityWaiter until the network returns.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.task;

import android.content.Context;

import com.torvibex.tcplugins_ntfs_ro.crypto.network.ConnectivityReceiver;
import com.torvibex.tcplugins_ntfs_ro.signin.UserIdentity;
import com.torvibex.tcplugins_ntfs_ro.trial.NorviVia;
import com.torvibex.tcplugins_ntfs_ro.trial.controller.online.approval.ApprovalState;
import com.torvibex.tcplugins_ntfs_ro.trial.controller.online.approval.ApprovalStore;
import com.torvibex.tcplugins_ntfs_ro.trial.storage.TrialStore;

import java.io.Serializable;
import java.util.Collections;

class TrialHandler<UserData extends UserIdentity, Entity extends Serializable> extends ContextualTask<UserData, Entity> {

    TrialHandler(Context context, TaskRequest<UserData, Entity> request) {
        super(context, request);
    }

    protected long getRefreshIntervalMs(Entity item) {
        // Converts minutes to milliseconds; for example, 30 minutes gives 30 * 60 * 1000 =
        // 1,800,000 ms.
        return dataStore.durationMinutes(item) * 60 * 1000;
    }

    void handleTrialItem(ApprovalState<Entity> state, boolean editable, boolean notify) {
        if (state == null) {
            throw new IllegalArgumentException("Null trial item encountered.");
        }
        // editable gates only the callback; saving below happens whenever the context is still
        // alive.
        if (editable) {
            errorHandler.onTrialUpdated(state.getItem());
        }
        Context context = contextRef.get();
        // If the context has been collected, the item is neither saved nor checked, and the
        // listener is not told.
        if (context != null) {
            ApprovalStore<Entity> store = createStore();
            store.saveTrials(context, userData, Collections.singletonList(state.getItem()));
            // Approval is only added here; an unapproved state leaves any earlier approval for the
            // same key in place.
            if (state.isApproved()) {
                store.markApproved(context, userData, state.getItem());
            }
            NorviVia.checkTrials(context);
            // The listener is told only when notify is set, the item is expired and a listener
            // exists.
            if (notify && state.getItem().isExpired() && listener != null) {
                listener.onTrialItem(context, state.getItem());
            }
        }
    }

    void scheduleWhenOnline(ConnectivityWaiter.TaskFactory<UserData, Entity> factory) {
        Context context = contextRef.get();
        // The waiter is built even without a context, but it is kept and registered only when one
        // exists; otherwise the request is dropped.
        ConnectivityWaiter<UserData, Entity> waiter = new ConnectivityWaiter<UserData, Entity>(context, this, factory);
        if (context != null) {
            pendingTasks.add(waiter);
            ConnectivityReceiver.addListener(context, waiter);
        }
    }

    /**
     * Builds a new store on each call; it holds only the key and the delegate, so no state is lost
     * between calls.
     */
    ApprovalStore<Entity> createStore() {
        TrialStore<Entity> storeProvider = callbackFactory.getStore();
        return new ApprovalStore<Entity>(key, storeProvider);
    }
}
