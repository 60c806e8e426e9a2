package trial.ui;

/**
 * The source of the trial states of features (FeatureStateTracker) that the notification factory
 * is given.
 */
public interface FeatureStateSource {
}
