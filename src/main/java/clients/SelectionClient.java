package clients;

import dictionary.selection.components.EntryObserver;

/**
 * A presenter that follows the dictionary selection: the selection keeps it among its entry
 * observers and tells it which dictionary and then which direction became selected.
 */
public interface SelectionClient extends EntryObserver {
}
