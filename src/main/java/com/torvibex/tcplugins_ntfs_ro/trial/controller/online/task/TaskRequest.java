/*
 * Bundles everything a background trial task needs: the entity, user, callbacks, executor, data
 * provider, preferences key and listener. Task classes pass a request up through the copy
 * constructor, so a task can be rebuilt from another task. ConnectivityWaiter relies on this when
 * it hands itself to a factory.
 */
package com.torvibex.tcplugins_ntfs_ro.trial.controller.online.task;

import android.content.Context;

import com.torvibex.tcplugins_ntfs_ro.signin.UserIdentity;
import com.torvibex.tcplugins_ntfs_ro.trial.TrialDataProvider;
import com.torvibex.tcplugins_ntfs_ro.trial.TrialFactory;
import com.torvibex.tcplugins_ntfs_ro.trial.TrialItem;
import com.torvibex.tcplugins_ntfs_ro.trial.controller.TrialCallback;
import com.torvibex.tcplugins_ntfs_ro.trial.controller.TrialController;
import com.torvibex.tcplugins_ntfs_ro.trial.storage.TrialStore;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;

public class TaskRequest<UserData extends UserIdentity, Entity extends Serializable> {

    final Entity entity;
    final UserData userData;
    /**
     * Receives both errors and trial updates (onTrialUpdated) from the tasks.
     */
    final TrialCallback<Entity> errorHandler;
    /**
     * TrialHandler asks it for the trial duration in minutes per entity.
     */
    final TrialFactory<Entity> dataStore;
    final ExecutorService executor;
    final TrialDataProvider<UserData, Entity> serviceProvider;
    /**
     * TrialHandler uses this as the preferences name for the ApprovalStore it creates.
     */
    final String key;
    /**
     * Supplies the underlying TrialStore that ApprovalStore wraps.
     */
    final TrialStore.StoreProvider<Entity> callbackFactory;
    final TaskListener<Entity> listener;

    /**
     * Copies references only, so the new task shares the same executor, callbacks and listener
     * objects as the source.
     */
    TaskRequest(TaskRequest<UserData, Entity> request) {
        this(request.entity, request.userData, request.errorHandler, request.dataStore, request.executor, request.serviceProvider, request.key, request.callbackFactory, request.listener);
    }

    public TaskRequest(Entity entity, UserData userData, TrialCallback<Entity> errorHandler, TrialFactory<Entity> dataStore, ExecutorService executor, TrialDataProvider<UserData, Entity> serviceProvider, String key, TrialStore.StoreProvider<Entity> callbackFactory, TaskListener<Entity> listener) {
        this.entity = entity;
        this.userData = userData;
        this.errorHandler = errorHandler;
        this.dataStore = dataStore;
        this.executor = executor;
        this.serviceProvider = serviceProvider;
        this.key = key;
        this.callbackFactory = callbackFactory;
        this.listener = listener;
    }

    /**
     * TrialHandler calls onTrialItem for an expired item when notify is set.
     */
    public interface TaskListener<Entity extends Serializable> extends TrialController.NameResolver<Entity> {
        boolean isValid(Entity entity);
        String buildKey(Context context, Entity entity);
        void onTrialItem(Context context, TrialItem<Entity> item);
    }

    /**
     * A null listener counts as invalid, so isValid is never called on a null listener.
     */
    public static <Entity extends Serializable> boolean checkEntity(TaskListener<Entity> listener, Entity entity) {
        return listener != null && listener.isValid(entity);
    }
}
