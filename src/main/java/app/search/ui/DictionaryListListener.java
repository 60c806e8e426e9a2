/*
 * Controller listener with a single callback, with no arguments, about the dictionary list.
 */
package app.search.ui;

public interface DictionaryListListener extends SearchController.Listener {
    void onDictionaryListChanged();
}
