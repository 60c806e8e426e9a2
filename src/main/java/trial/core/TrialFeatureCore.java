package trial.core;

/**
 * The trial core's types that the trial manager (trial.ui.NorviViaBase) and the tracking
 * listeners name. The core itself (sign-in, the trial executor, authorize, SignInTrialFeature),
 * which trial.ui.DefaultTrialDelegate drives, is not written yet.
 */
public class TrialFeatureCore<U, F> {

    /**
     * The trial manager that owns the cores of its trials, for entities of type F.
     */
    public interface Owner<F> {
    }

    /**
     * Makes the PendingIntent that startTrial sends its result through
     * (NorviViaBase.FragmentPendingIntentProvider).
     */
    public interface PendingIntentProvider {
    }

    /**
     * The core's trial listener (tracking.Tracking.TimeoutListener).
     */
    public interface TrialCallback {
    }
}
