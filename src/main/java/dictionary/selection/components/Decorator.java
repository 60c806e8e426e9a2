package dictionary.selection.components;

/**
 * Decorates the list of entries (dictionaries) the user picks from.
 */
public interface Decorator {
    void refresh();

    /**
     * The entries were rebuilt (the dictionary list changed).
     */
    void onEntriesChanged();

    /**
     * Another entry became the selected one.
     */
    void onEntrySelected();
}
