package app.trial4;

/**
 * Makes the remote source of a repository's trial items (TrialRepository.getTrialConfig: the
 * licence server's TokenSignIn).
 */
public interface TrialSourceFactory {

    TrialRepositoryApi getTrialConfig();
}
