/*
 * Implements the controller contract over a dictionary manager and an engine, mapping each
 * controller id to an entry that pairs an activity class with shared state. registerAboutScreen
 * must run before launchController for that id, since launchController returns false for ids with
 * no entry. A launch stores the dictionary id in the entry's state and starts the registered
 * activity with the controller id as an extra. The started screen then calls getController with
 * that id to reach the same state object.
 */
package app.about;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.about_manager.AboutActivityOald10;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.NativeDictionaryInfo;

import com.galmefen.dictionary_manager.DictionaryEntry;

import engine.DictionaryEngine;
import engine.DictionaryInfo;
import engine.EngineVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import text.TextProvider;

public final class DictionaryControllerImpl extends DictionaryController {
    public static final class ControllerEntry {
        public Class<? extends Activity> activityClass;
        public ControllerState controller;
    }

    public final DownloadController dictionaryManager;
    public final DictionaryEngine engine;
    public final HashMap<String, ControllerEntry> entries = new HashMap<>();

    public DictionaryControllerImpl(ParagonDictionaryManager dictionaryManager, DictionaryEngine engine) {
        this.dictionaryManager = dictionaryManager;
        this.engine = engine;
    }

    @Override
    public final AboutSource getController(String controllerId) {
        ControllerEntry controllerEntry = this.entries.get(controllerId);
        if (controllerEntry == null) {
            controllerEntry = new ControllerEntry();
            this.entries.put(controllerId, controllerEntry);
        }
        // An entry without an activity class gets a new state on every call, so nothing stored
        // there persists. A registered entry returns the state created by launchController, which
        // stays null if it was never launched.
        if (controllerEntry.activityClass == null) {
            controllerEntry.controller = new ControllerState(this);
        }
        return controllerEntry.controller;
    }

    @Override
    public final boolean launchController(FragmentActivity context, String controllerId, Dictionary.DictionaryId dictionaryId) {
        ControllerEntry entry = this.entries.get(controllerId);
        if (entry == null) {
            return false;
        } else {
            // The state is created on first launch, so that the started screen's getController
            // returns the object that holds dictionaryId.
            if (entry.controller == null) {
                entry.controller = new ControllerState(this);
            }
            entry.controller.dictionaryId = dictionaryId;
            if (entry.activityClass != null && Activity.class.isAssignableFrom(entry.activityClass)) {
                Intent startIntent = new Intent(context, entry.activityClass);
                startIntent.putExtra(DictionaryController.controllerIdExtra, controllerId);
                context.startActivity(startIntent);
                return true;
            }
            // An entry with no usable activity class still reports success after storing the
            // dictionary id.
            return true;
        }
    }

    @Override
    public final Dictionary findDictionary(Dictionary.DictionaryId dictionaryId) {
        Iterator availableDictionariesIterator = this.dictionaryManager.getAvailableDictionaries().iterator();

        while (availableDictionariesIterator.hasNext()) {
            Dictionary availableDictionary = (Dictionary) availableDictionariesIterator.next();
            // This is a linear scan by id equality, returning the first match or null when no
            // available dictionary has that id.
            if (availableDictionary.id.equals(dictionaryId)) {
                return availableDictionary;
            }
        }
        return null;
    }

    @Override
    public final EngineVersion getEngineVersion() {
        return this.engine.getEngineVersion();
    }

    @Override
    public final ArrayList getDictionaryInfoItem(Dictionary.DictionaryId dictionaryId) {
        ArrayList items = new ArrayList<>();
        Dictionary currentDictionary = this.findDictionary(dictionaryId);
        // An unknown id yields an empty list, not null.
        if (currentDictionary != null) {
            Iterator<DictionaryEntry> iterator = currentDictionary.components.iterator();
            while (iterator.hasNext()) {
                DictionaryInfo infoItem = this.engine.getDictionaryInfo(iterator.next());
                // Components the engine has no info for are skipped, so the list can be shorter
                // than the component count.
                if (infoItem != null) {
                    // Only the text at index 2 is kept, and the cast requires the engine to return
                    // NativeDictionaryInfo.
                    TextProvider textProvider = ((NativeDictionaryInfo) infoItem).texts.get(2);
                    DictionaryInfoItem item = new DictionaryInfoItem();
                    item.info = textProvider;
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public final String getArticlesCount(Dictionary dictionary) {
        return this.engine.getArticlesCount(dictionary);
    }

    public final void registerAboutScreen() {
        ControllerEntry controllerEntry = this.entries.get("INFORMATION_ABOUT");
        if (controllerEntry == null) {
            controllerEntry = new ControllerEntry();
            this.entries.put("INFORMATION_ABOUT", controllerEntry);
        }
        // The class is set only when none is present, so repeated calls keep the first
        // registration and leave any existing state alone.
        if (controllerEntry.activityClass == null) {
            controllerEntry.activityClass = AboutActivityOald10.class;
        }
    }
}
