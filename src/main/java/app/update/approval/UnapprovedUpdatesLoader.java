/*
 * Finds trial entities that have a time range but are not yet recorded as approved by the server,
 * and turns each one into a pending action. getUnapprovedItems loads the current user, reads trial
 * items for the non-null entities through the repository's preference storage, and filters them by
 * the stored server_approved set. When executed, each ServerApprovalAction reloads the user and
 * hands a ServerApprovalRequest, built from this loader's state, to the shared executor. The lock,
 * repository, executor, cache, config and prefsName members are inherited from ApprovalLoader.
 */
package app.update.approval;

import account.UserDataLoader;

import actions.ApprovalLoader;
import actions.PendingActions;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torvibex.tcplugins_ntfs_ro.trial.controller.online.alarm.UpdateServerReceiver;
import com.galmefen.dictionary_manager.FeatureName;

import host.ItemRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import result.LoadResult;

import storage.EntityStorage;

import tasks.ServerApprovalRequest;
import tasks.ServerApprovalTask;

import trial.DictionaryManagerImpl;
import app.trial4.TrialItem;
import app.trial4.TrialRepositoryApi;
import app.trial4.TrialRepositoryImpl;
import trial.TrialUpdates;

import app.util.AppUtils;

public final class UnapprovedUpdatesLoader<UserData extends google.auth.UserData, Entity extends Serializable> extends ApprovalLoader<UserData, Entity> {

    // use the receiver's scheduler unless one is already set
    static {
        TrialUpdates.AlarmScheduler scheduler = UpdateServerReceiver.alarmScheduler;
        if (TrialUpdates.alarmScheduler == null) {
            TrialUpdates.alarmScheduler = scheduler;
        }
    }

    @NonNull
    public final UpdateCallback<Entity> updateListener;
    @NonNull
    public final TrialRepositoryApi<UserData, Entity> dataSource;
    /**
     * Entities checked on each getUnapprovedItems call; null members are skipped.
     */
    @NonNull
    public final Set<Entity> entities;

    public UnapprovedUpdatesLoader(@NonNull AppUtils appUtils,
                            @NonNull DictionaryManagerImpl dictionaryManager, @NonNull TrialRepositoryApi<UserData, Entity> dataSource,
                            @NonNull String prefsName, @NonNull EntityStorage.Listener<Entity> callback,
                            @NonNull UpdateCallback<Entity> callee,
                            @NonNull Set<Entity> entitySet,
                            int timelinessCheckPeriod) {
        super(
                appUtils,
                dictionaryManager,
                prefsName,
                callback,
                callee,
                timelinessCheckPeriod);
        this.dataSource = dataSource;
        // This is the same object passed to the superclass as callee; it is kept so each approval
        // request receives it.
        this.updateListener = callee;
        this.entities = entitySet;
    }

    @NonNull
    @Override
    public final ArrayList<PendingActions.Action> getUnapprovedItems(@NonNull Context context) {
        lock.getClass();
        // User data is loaded fresh on each call; it is used both to read trial items and to
        // choose the preferences file.
        LoadResult data = new UserDataLoader(null, null).load(context);
        google.auth.UserData user = (google.auth.UserData) data.value;
        ArrayList<Entity> entityList = new ArrayList<>(entities.size());
        for (Entity entity : entities) {
            // Every non-null entity must be a FeatureName, or the cast below throws
            // ClassCastException.
            if (entity != null) {
                if (updateListener != null) {
                    // the cast only checks the entity type
                    FeatureName featureName = (FeatureName) entity;
                }
                entityList.add(entity);
            }
        }
        // The repository must be a TrialRepositoryImpl, or this cast throws ClassCastException.
        @NonNull List<TrialItem<Entity>> trialDictionaries = ((TrialRepositoryImpl<UserData, Entity>) repository)
                .createPrefsStorage()
                .loadItems(context, user, entityList);
        ArrayList<PendingActions.Action> approvalActions = new ArrayList<>(trialDictionaries.size());
        trialDictionaries.forEach(item -> {
            // Preferences are chosen per user and prefsName; a missing server_approved set counts
            // as empty, so every item with a time range is then reported.
            @NonNull SharedPreferences preferences = AppUtils.getPreferences(context, prefsName, user);
            // Approval is matched by the entity's toString value, so that string must stay stable
            // between runs.
            @NonNull String key = item.entity.toString();
            // Items without a time range are never reported, even when they are unapproved.
            if (!preferences.getStringSet("server_approved", Collections.emptySet()).contains(key) && item.hasTimeRange()) {
                ServerApprovalAction action = new ServerApprovalAction(item.entity);
                approvalActions.add(action);
            }
        });
        return approvalActions;
    }

    public interface UpdateCallback<Entity extends Serializable> extends ServerApprovalRequest.Callback<Entity> {

    }

    public final class ServerApprovalAction implements PendingActions.Action {

        @NonNull
        public final Entity item;

        public ServerApprovalAction(@NonNull Entity item) {
            this.item = item;
        }

        @Override
        public final void execute(@NonNull ItemRef itemRef) {
            // This runs after getUnapprovedItems, so the user is loaded again here rather than
            // reused. The request also gets the loader's config, cache, executor, repository and
            // listener.
            @NonNull Context context = itemRef.getApplicationContext();
            lock.getClass();
            LoadResult data = new UserDataLoader(null, null).load(itemRef);
            ServerApprovalTask approvalUpdateTask = new ServerApprovalTask(
                    context,
                    new ServerApprovalRequest<>(
                            item,
                            (google.auth.UserData) data.value,
                            config,
                            cache,
                            executor,
                            dataSource,
                            prefsName,
                            repository,
                            updateListener
                    )
            );
            // The task goes to the inherited executor, so execute returns without waiting for the
            // approval to finish.
            executor.execute(approvalUpdateTask);
        }
    }
}
