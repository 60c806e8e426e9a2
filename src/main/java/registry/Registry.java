package registry;

/**
 * Registries of the trial system.
 */
public final class Registry {

    private Registry() {
    }

    /**
     * The entries of one registry, by key (trial.ui.FeatureTimeMap: each feature's trial).
     */
    public interface Entries<K> {
    }
}
