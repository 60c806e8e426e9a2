package datasource;

import android.content.Context;

import java.io.Serializable;

import app.trial4.TrialType;
import google.auth.UserData;

/**
 * A source of work on trial items that reports to its callbacks (the updates loaders that
 * UpdateServerService runs).
 */
public interface DataSource<User extends UserData, Entity extends Serializable> {

    interface Callback<T> {
        void onResult(T result);

        void onError(TrialType trialType, Exception error);
    }

    /**
     * One piece of work, run with a context.
     */
    interface Request {
        void load(Context context);
    }
}
