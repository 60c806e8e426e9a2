/*
 * Offline variant of RetryableTask. On an I/O failure it waits for the next connectivity change
 * and then runs again, instead of reporting the error; other exceptions go to the error handler.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.task;

import android.content.Context;

import com.torvibex.tcplugins_ntfs_ro.signin.UserIdentity;
import com.torvibex.tcplugins_ntfs_ro.trial.controller.online.approval.ApprovalState;

import java.io.IOException;
import java.io.Serializable;

class DeferredTask<UserData extends UserIdentity, Entity extends Serializable> extends RetryableTask<UserData, Entity> {

    /**
     * Each rerun after reconnecting is again a DeferredTask, so repeated I/O failures keep the
     * wait-and-retry loop going.
     */
    static class DeferredFactory<UserData extends UserIdentity, Entity extends Serializable> implements ConnectivityWaiter.TaskFactory<UserData, Entity> {

        @Override
        public Runnable create(Context context, TaskRequest<UserData, Entity> request) {
            return new DeferredTask<UserData, Entity>(context, request);
        }
    }

    DeferredTask(Context context, TaskRequest<UserData, Entity> request) {
        super(context, request);
    }

    @Override
    void onIoException(IOException e) {
        scheduleWhenOnline(new DeferredFactory<UserData, Entity>());
    }

    @Override
    void onException(Exception e) {
        errorHandler.onError(e);
    }

    @Override
    boolean isRetryable() {
        return false;
    }

    @Override
    boolean shouldRun(ApprovalState<Entity> state) {
        // Runs for items with no time range, or for timed items not yet approved. For example, an
        // approved item with a time range is skipped, while an approved item without one still
        // runs.
        return !state.getItem().hasTimeRange() || !state.isApproved();
    }

    @Override
    boolean isOfflineMode() {
        return true;
    }
}
