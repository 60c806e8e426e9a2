package dictionary.selection.components;

/**
 * A part of a screen that follows the selection; update() brings it up to date.
 */
public interface Adapter {
    void update();
}
