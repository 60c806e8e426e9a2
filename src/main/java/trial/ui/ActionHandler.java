/*
 * Turns a tracking timeout into a trial update: when the timeout fires, the wrapped callback
 * forwarder is told that the trial was updated.
 */
package trial.ui;

import androidx.annotation.NonNull;

import app.async.CallbackForwarder;

import tracking.Tracking;

public final class ActionHandler implements Tracking.TimeoutListener {

    @NonNull
    public final TrialDelegate.TrialListener onTrialEnded;

    public ActionHandler(@NonNull CallbackForwarder callback) {
        super();
        this.onTrialEnded = callback;
    }

    @Override
    public final void onTimeout() {
        this.onTrialEnded.onTrialUpdated();
    }

}
