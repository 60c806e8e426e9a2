package store;

import app.trial3.prefs.PrefsRegistry;

/**
 * The preferences file of a repository's trial items (TrialRepositoryImpl.storage), which the
 * loaders watch for changes.
 */
public final class EntityStore extends PrefsRegistry {

    public EntityStore() {
        super("lsl_google_trial_prefs_3");
    }
}
