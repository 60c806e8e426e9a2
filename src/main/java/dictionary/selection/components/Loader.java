package dictionary.selection.components;

/**
 * Loads content for the selection: again on update(), and when the shown page changes.
 */
public interface Loader {
    void update();

    void onPageChanged();
}
