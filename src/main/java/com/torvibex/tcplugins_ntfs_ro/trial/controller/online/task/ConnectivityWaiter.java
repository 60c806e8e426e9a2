/*
 * Holds a task request until the connectivity listener fires, then builds a fresh task from it
 * through a factory and runs that task on the request's executor.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.task;

import android.content.Context;

import com.torvibex.tcplugins_ntfs_ro.crypto.network.ConnectivityReceiver;
import com.torvibex.tcplugins_ntfs_ro.signin.UserIdentity;

import java.io.Serializable;

class ConnectivityWaiter<UserData extends UserIdentity, Entity extends Serializable> extends ContextualTask<UserData, Entity> implements ConnectivityReceiver.ConnectivityListener {

    private final TaskFactory<UserData, Entity> factory;

    /**
     * Lets the caller choose what kind of task replaces the waiter; DeferredTask supplies one that
     * builds another DeferredTask.
     */
    interface TaskFactory<UserData extends UserIdentity, Entity extends Serializable> {
        Runnable create(Context context, TaskRequest<UserData, Entity> request);
    }

    ConnectivityWaiter(Context context, TaskRequest<UserData, Entity> request, TaskFactory<UserData, Entity> factory) {
        super(context, request);
        this.factory = factory;
    }

    @Override
    public void onConnectivityChanged() {
        Context context = contextRef.get();
        // If the context has been collected, the waiter stays in pendingTasks and stays
        // registered, and nothing runs.
        if (context != null) {
            // The waiter is removed and unregistered before running, so a later connectivity
            // change does not start the same request again.
            pendingTasks.remove(this);
            ConnectivityReceiver.removeListener(context, this);
            // The waiter itself is passed as the request, since its constructor copied every field
            // of the original request.
            Runnable task = factory.create(context, this);
            executor.execute(task);
        }
    }
}
