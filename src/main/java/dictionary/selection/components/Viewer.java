package dictionary.selection.components;

import viewer.DictionaryViewer;

/**
 * A view of the selected dictionary; update() redraws it after the selection changed.
 */
public interface Viewer extends DictionaryViewer {
    void update();
}
