/*
 * Subtype of SearchController.Listener that declares no methods of its own.
 */
package app.search.ui;

public interface SearchStateListener extends SearchController.Listener {
}
