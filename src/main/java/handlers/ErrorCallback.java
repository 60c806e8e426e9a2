package handlers;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * The error end of a subscription; the role names the subscriber (4: the dictionary list updates
 * of DictionaryManagerFragment). The error is logged and the screen keeps what it shows.
 */
public final class ErrorCallback implements Consumer<Throwable> {
    public final int role;

    public ErrorCallback(int role) {
        this.role = role;
    }

    @Override
    public void accept(Throwable error) {
        Log.e("ErrorCallback", "subscription " + role + " failed", error);
    }
}
