/*
 * Holds the controller a screen belongs to, plus the dictionary id stored when that screen is
 * launched.
 */
package app.about;

import com.galmefen.dictionary_manager.Dictionary;

public final class ControllerState extends AboutSource {
    public ControllerState(DictionaryController controller) {
        this.controller = controller;
    }
    public Dictionary.DictionaryId dictionaryId;
    public final DictionaryController controller;
}
