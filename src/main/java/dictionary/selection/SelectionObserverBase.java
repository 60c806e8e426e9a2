package dictionary.selection;

/**
 * Observers register through this base. SelectionObserver is a marker type with no methods.
 */
public   abstract  class SelectionObserverBase {

    public abstract void addObserver(SelectionObserver selectionObserver);
    public abstract void removeObserver(SelectionObserver selectionObserver);

    public interface SelectionObserver {
    }
}
