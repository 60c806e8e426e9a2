package trial;

/**
 * Replacement of the trial library's type for the repository an updates loader works for
 * (app.trial4.TrialRepository, which makes the loader's items store).
 */
public interface DictionaryManagerImpl {
}
