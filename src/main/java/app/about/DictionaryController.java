/*
 * Defines the contract the about screens use. It maps a controller id to its state, looks up
 * dictionaries, engine version, article counts and info items, and starts a screen for a
 * controller id. controllerIdExtra is the key under which that id travels in intents and fragment
 * arguments.
 */
package app.about;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.Dictionary;

import engine.EngineVersion;

import java.util.ArrayList;

public abstract class DictionaryController {

    public static final String controllerIdExtra =
            DictionaryController.class.getCanonicalName() + ".EXTRA_CONTROLLER_ID";

    public abstract AboutSource getController(String controllerId);

    public abstract Dictionary findDictionary(Dictionary.DictionaryId id);

    public abstract EngineVersion getEngineVersion();

    public abstract ArrayList getDictionaryInfoItem(Dictionary.DictionaryId dictionaryId);

    public abstract String getArticlesCount(Dictionary dictionary);

    public abstract boolean launchController(FragmentActivity context, String controllerId, Dictionary.DictionaryId dictionaryId);
}
