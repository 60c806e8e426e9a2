package dictionary.selection.components;

/**
 * A part of a screen that follows the selection; update() brings it up to date.
 */
public interface Presenter {
    void update();
}
