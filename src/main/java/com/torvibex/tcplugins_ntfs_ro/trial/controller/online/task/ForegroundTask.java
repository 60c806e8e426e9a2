/*
 * Online variant of RetryableTask that sends every failure, I/O included, to the request's error
 * handler and runs only for items that still need approval.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.task;

import android.content.Context;

import com.torvibex.tcplugins_ntfs_ro.signin.UserIdentity;
import com.torvibex.tcplugins_ntfs_ro.trial.controller.online.approval.ApprovalState;

import java.io.IOException;
import java.io.Serializable;

public class ForegroundTask<UserData extends UserIdentity, Entity extends Serializable> extends RetryableTask<UserData, Entity> {

    public ForegroundTask(Context context, TaskRequest<UserData, Entity> request) {
        super(context, request);
    }

    @Override
    void onIoException(IOException e) {
        // Unlike DeferredTask, I/O errors are not deferred until connectivity returns; they take
        // the same path as any other exception.
        onException(e);
    }

    @Override
    void onException(Exception e) {
        errorHandler.onError(e);
    }

    @Override
    boolean isRetryable() {
        return true;
    }

    @Override
    boolean shouldRun(ApprovalState<Entity> state) {
        // True only for an unapproved item that has a time range; items without a time range never
        // run here.
        return state.needsApproval();
    }

    @Override
    boolean isOfflineMode() {
        return false;
    }
}
