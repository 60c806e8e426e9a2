/*
 * Base for tasks that carry a copied request plus a weak reference to an Android context, so
 * holding a task does not by itself keep the context alive.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.task;

import android.content.Context;

import com.torvibex.tcplugins_ntfs_ro.signin.UserIdentity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

abstract class ContextualTask<UserData extends UserIdentity, Entity extends Serializable> extends TaskRequest<UserData, Entity> {

    final WeakReference<Context> contextRef;

    /**
     * Static and shared by every task; scheduleWhenOnline adds waiters here and ConnectivityWaiter
     * removes them when they fire.
     */
    static final List<Object> pendingTasks = new ArrayList<Object>();

    ContextualTask(Context context, TaskRequest<UserData, Entity> request) {
        super(request);
        this.contextRef = new WeakReference<Context>(context);
    }
}
