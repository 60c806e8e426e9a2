/*
 * Controller listener with one no-argument refresh; SearchFragment2 re-reads the text size there.
 */
package app.search.ui;

public interface SearchActionListener extends SearchController.Listener  {
    void refresh();
}
