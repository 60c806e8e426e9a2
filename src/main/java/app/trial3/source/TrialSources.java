package app.trial3.source;

import java.io.Serializable;

/**
 * The sources of trial items the items provider is handed.
 */
public final class TrialSources {

    private TrialSources() {
    }

    /**
     * Makes the remote source of a repository's trial items (app.trial4.TrialSourceFactory).
     */
    public interface SourceFactory<User, Entity extends Serializable> {
    }
}
