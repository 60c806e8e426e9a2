package viewer;

/**
 * A view of the selected dictionary that can be put back to its starting state.
 */
public interface DictionaryViewer {
    void reset();
}
