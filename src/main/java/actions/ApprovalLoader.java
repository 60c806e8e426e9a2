/*
 * Holds what a subclass needs to load and approve trial items: the app settings, the dictionary
 * manager, a preferences name, a storage listener, a server-approval callback and a period. The
 * subclass supplies only getUnapprovedItems.
 */
package actions;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.util.AppUtils;
import datasource.BaseDataSource;
import storage.EntityStorage;
import tasks.ServerApprovalRequest;
import trial.DictionaryManagerImpl;

/**
 * Finds the trial items that the licence server has not approved yet and makes an action for
 * each, which asks the server (UnapprovedUpdatesLoader).
 */
public abstract class ApprovalLoader<UserData extends google.auth.UserData, Entity extends Serializable>
        extends BaseDataSource<UserData, Entity> {

    public final Object lock = new Object();
    public final AppUtils config;
    public final DictionaryManagerImpl repository;
    public final String prefsName;
    public final EntityStorage.Listener<Entity> cache;
    public final ServerApprovalRequest.Callback<Entity> callee;
    public final int timelinessCheckPeriod;
    /**
     * A single-thread executor runs submitted tasks one at a time, in the order they were
     * submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();

    public ApprovalLoader(AppUtils appUtils, DictionaryManagerImpl dictionaryManager, String prefsName,
                          EntityStorage.Listener<Entity> callback, ServerApprovalRequest.Callback<Entity> callee,
                          int timelinessCheckPeriod) {
        this.config = appUtils;
        this.repository = dictionaryManager;
        this.prefsName = prefsName;
        this.cache = callback;
        this.callee = callee;
        this.timelinessCheckPeriod = timelinessCheckPeriod;
    }

    /**
     * Each returned action runs when it is loaded with a Context: the Context is wrapped in an
     * ItemRef and passed to execute.
     */
    public abstract ArrayList<PendingActions.Action> getUnapprovedItems(Context context);
}
