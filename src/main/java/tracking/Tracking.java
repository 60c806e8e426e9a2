package tracking;

import app.trial4.TrialItem;

import java.io.Serializable;

import trial.core.TrialFeatureCore;

/**
 * Listener and source types of the trial state tracking.
 */
public final class Tracking {

    private Tracking() {
    }

    /**
     * A source of tracked trial states for entities of type E.
     */
    public interface Source<E extends Serializable> {
    }

    /**
     * Told when a tracked trial runs out; the trial core holds one as its trial listener.
     */
    public interface TimeoutListener extends TrialFeatureCore.TrialCallback {
        void onTimeout();
    }

    /**
     * Told when a tracked trial item changes and when tracking fails.
     */
    public interface ItemListener<E extends Serializable> {
        void onPurchaseChanged(TrialItem<E> item);

        void onError(Exception e);
    }
}
