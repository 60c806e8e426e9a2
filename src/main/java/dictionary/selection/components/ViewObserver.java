package dictionary.selection.components;

import dictionary.selection.SelectionObserverBase;

/**
 * An observer kind the selection keeps in its own list (see DictionarySelectionListener.addObserver).
 */
public interface ViewObserver extends SelectionObserverBase.SelectionObserver {
}
