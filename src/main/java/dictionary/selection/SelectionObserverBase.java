/*
 * Registration contract for selection observers: subclasses implement addObserver and
 * removeObserver.
 */
package dictionary.selection;

public   abstract  class SelectionObserverBase {

    public abstract void addObserver(SelectionObserver selectionObserver);
    public abstract void removeObserver(SelectionObserver selectionObserver);

    /**
     * addObserver and removeObserver under the names the history presenter gives them.
     */
    public final void addListener(SelectionObserver selectionObserver) {
        addObserver(selectionObserver);
    }

    public final void removeListener(SelectionObserver selectionObserver) {
        removeObserver(selectionObserver);
    }

    /**
     * Empty marker; DictionarySelectionListener files implementers by the sub-interfaces they also
     * implement.
     */
    public interface SelectionObserver {
    }
}
