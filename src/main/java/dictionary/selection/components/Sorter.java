package dictionary.selection.components;

/**
 * Orders content by the selected entry and direction.
 */
public interface Sorter {
    void refresh();

    void onEntrySelected();

    void onDirectionChanged();
}
