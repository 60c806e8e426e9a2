/*
 * Keeps the registered callbacks and passes each result or error to every one of them, in list
 * order.
 */
package datasource;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.trial4.TrialType;
import app.trial4.TrialTypeProvider;
import google.auth.UserData;

/**
 * A data source with its callbacks.
 */
public abstract class BaseDataSource<User extends UserData, Entity extends Serializable> implements DataSource<User, Entity> {

    /**
     * Callbacks may be added or removed while a notify loop runs. Each loop walks the snapshot
     * taken when it began, so a callback added mid-loop is first called on the next notification.
     */
    public final CopyOnWriteArrayList<DataSource.Callback> callbacks = new CopyOnWriteArrayList<>();

    public void notifyResult(TrialTypeProvider<? extends Serializable> provider) {
        for (DataSource.Callback callback : callbacks) {
            callback.onResult(provider);
        }
    }

    public void notifyError(TrialType trialType, Exception error) {
        for (DataSource.Callback callback : callbacks) {
            callback.onError(trialType, error);
        }
    }
}
