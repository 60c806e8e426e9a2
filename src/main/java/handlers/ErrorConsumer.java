package handlers;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Logs the error of a load nobody waits for; kind names the load (4: an article controller's
 * dictionary data).
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Log.w("ErrorConsumer", "load " + kind + " failed", error);
    }
}
