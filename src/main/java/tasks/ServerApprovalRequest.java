/*
 * Holds everything one trial approval check needs for a single entity, fixed at construction.
 * ServerApprovalTask reads item, user, dataSource and prefsName from it to ask the server and
 * record the result.
 */
package tasks;

import java.io.Serializable;
import java.util.concurrent.Executor;

import app.trial4.TrialRepositoryApi;
import app.util.AppUtils;
import storage.EntityStorage;
import trial.DictionaryManagerImpl;

/**
 * A request to the licence server to approve a user's trial of one entity.
 */
public final class ServerApprovalRequest<Entity extends Serializable> {

    /**
     * Told about the approvals (the trial notification factory).
     */
    public interface Callback<Entity extends Serializable> {
    }

    public final Entity item;
    public final google.auth.UserData user;
    public final AppUtils config;
    public final EntityStorage.Listener<Entity> cache;
    public final Executor executor;
    /**
     * Queried by ServerApprovalTask with a set holding only item, together with user.
     */
    public final TrialRepositoryApi dataSource;
    /**
     * With user, picks the preferences whose "server_approved" set receives item's toString once
     * the server returns a timed trial for it.
     */
    public final String prefsName;
    public final DictionaryManagerImpl repository;
    public final Callback<Entity> listener;

    public ServerApprovalRequest(Entity item, google.auth.UserData user, AppUtils config,
                                 EntityStorage.Listener<Entity> cache, Executor executor,
                                 TrialRepositoryApi dataSource, String prefsName,
                                 DictionaryManagerImpl repository, Callback<Entity> listener) {
        this.item = item;
        this.user = user;
        this.config = config;
        this.cache = cache;
        this.executor = executor;
        this.dataSource = dataSource;
        this.prefsName = prefsName;
        this.repository = repository;
        this.listener = listener;
    }
}
