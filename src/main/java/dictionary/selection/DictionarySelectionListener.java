/*
 * Bridges the DownloadController and the current DictionarySelectionState. It registers itself
 * with the controller, so onDictionaryListChanged triggers reloadSelection, which rebuilds the
 * state's entries and restores the controller's selected dictionary and direction into it.
 * updateSelection goes the other way, pushing the state's entry and direction to the controller or
 * switching it to all dictionaries. Observers are sorted into typed lists that
 * DictionarySelectionState walks when notifying.
 */
package dictionary.selection;

import android.graphics.Bitmap;

import text.TextProvider;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DownloadController;

import dictionary.selection.components.Decorator;
import dictionary.selection.components.DirectionObserver;
import dictionary.selection.components.EntryObserver;
import dictionary.selection.components.IndexObserver;
import dictionary.selection.components.Sorter;
import dictionary.selection.components.ViewObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class DictionarySelectionListener extends SelectionObserverBase implements DownloadController.DownloadControllerListener {
    public  final HashMap<String, DictionarySelectionState> selectionsById = new HashMap<>();
    public  final ArrayList<EntryObserver> entryObservers = new ArrayList<>();
    public final ArrayList<DirectionObserver> directionObservers = new ArrayList<>();
    public  final ArrayList<ViewObserver> viewObservers = new ArrayList<>();
    public final ArrayList<IndexObserver> indexObservers = new ArrayList<>();
    public final AtomicReference<TextProvider> pendingSettings = new AtomicReference<>();
    public final AtomicReference<Bitmap> pendingIcon = new AtomicReference<>();
    /**
     * The state every method here works on; null means no selection, which updateSelection treats
     * as all dictionaries.
     */
    public final AtomicReference<DictionarySelectionState> currentSelection = new AtomicReference<>();
    public final DownloadController manager;

    public DictionarySelectionListener( DownloadController manager) {
        this.manager=manager;
        // Registering inside the constructor lets the controller call back before the caller holds
        // the reference.
        manager.addDictionaryListener(this);
    }

    @Override
    public final void addObserver(SelectionObserver observer) {
        // An observer implementing several sub-interfaces joins each matching list; the contains
        // checks stop a repeated add from registering it twice in one list.
        if ((observer instanceof EntryObserver) && !this.entryObservers.contains(observer)) {
            this.entryObservers.add((EntryObserver) observer);
        }
        if ((observer instanceof DirectionObserver) && !this.directionObservers.contains(observer)) {
            this.directionObservers.add((DirectionObserver) observer);
        }
        if ((observer instanceof ViewObserver) && !this.viewObservers.contains(observer)) {
            this.viewObservers.add((ViewObserver) observer);
        }
        if ((observer instanceof IndexObserver) && !this.indexObservers.contains(observer)) {
            this.indexObservers.add((IndexObserver) observer);
        }

    }

    @Override
    public final void removeObserver(SelectionObserver observer) {
        // Removes the observer from every list its types qualify it for; an absent observer is a
        // no-op.
        if (observer instanceof EntryObserver) {
            this.entryObservers.remove(observer);
        }
        if (observer instanceof DirectionObserver) {
            this.directionObservers.remove(observer);
        }
        if (observer instanceof ViewObserver) {
            this.viewObservers.remove(observer);
        }
        if (observer instanceof IndexObserver) {
            this.indexObservers.remove(observer);
        }
    }



    public final void updateSelection() {
        DownloadController manager;
        AtomicReference<DictionarySelectionState> currentSelection = this.currentSelection;
        // The placeholder entry has a null dictionaryId, so choosing it, or having no direction,
        // selects all dictionaries. Otherwise the controller gets the entry id and a Direction
        // built from the current languages with a null third argument, and only after that is
        // select-all cleared.
        if (currentSelection.get() == null || (currentSelection.get() != null ? currentSelection.get().current.dictionaryId : null) == null || currentSelection.get().currentDirection == null) {
            manager = this.manager;
            manager.setSelectAllDictionaries(true);
        } else {
            manager = this.manager;
            manager.selectDictionaryAndDirection(new DictionaryAndDirection(currentSelection.get() != null ? currentSelection.get().current.dictionaryId : null, new Dictionary.Direction(currentSelection.get().currentDirection.languageFrom, currentSelection.get().currentDirection.languageTo, null)));
            manager.setSelectAllDictionaries(false);
        }
    }
    public final void reloadSelection() {
        AtomicReference<DictionarySelectionState> currentSelection = this.currentSelection;
        if (currentSelection.get() != null) {
            DictionarySelectionState currentSelection2 = currentSelection.get();
            DownloadController manager = this.manager;
            // Rebuilds entries from the controller's list and tells decorators; current still
            // points at the entry object from the previous list until select below replaces it.
            currentSelection2.entries = currentSelection2.buildEntries(manager.getAvailableDictionaries());
            for (Decorator decorator : currentSelection2.decorators) {
                decorator.onEntriesChanged();
            }

            // Restoring happens only when dictionaries exist and the controller has a single
            // selected dictionary and direction.
            if (manager.getAvailableDictionaries().size() != 0 && currentSelection.get() != null && !manager.isAllDictionariesSelected() && manager.getSelectedDictionaryAndDirection() != null) {
                // Direction and id are read before select, because select calls updateSelection,
                // which pushes the entry's first direction to the controller and would overwrite
                // what is read here.
                Dictionary.Direction direction = manager.getSelectedDictionaryAndDirection().getDirection();
                Dictionary.DictionaryId id = manager.getSelectedDictionaryAndDirection().getDictionaryId();
                if (currentSelection.get() != null) {
                    // A null direction makes select fall back to the entry's first direction; an
                    // id missing from entries leaves current unchanged.
                    currentSelection.get().select(id, null);
                }

                DictionarySelectionState currentSelection3 = currentSelection.get();

                if (currentSelection3 != null && direction != null && currentSelection3.currentDirection != null) {
                    boolean done = false;
                    // Languages are compared with ==; on a mismatch the matching direction of the
                    // current entry is taken and sorters are told, and if none matches the first
                    // direction stays.
                    if (direction.getLanguageFrom() == currentSelection3.currentDirection.languageFrom && direction.getLanguageTo() == currentSelection3.currentDirection.languageTo) {
                        done = true;
                    }
                    if (!done) {
                        for (DictionaryDirection next : currentSelection3.current.directions) {
                            if (next.languageFrom == direction.getLanguageFrom() && next.languageTo == direction.getLanguageTo()) {
                                currentSelection3.currentDirection = next;
                                ArrayList<DictionaryDirection> directions = (ArrayList<DictionaryDirection>) currentSelection3.current.directions;
                                if (directions != null) {
                                    directions.indexOf(next);
                                }


                                    Iterator it3 = currentSelection3.sorters.iterator();
                                    while (it3.hasNext()) {
                                        ((Sorter) it3.next()).onDirectionChanged();
                                    }

                                break;
                                }

                        }
                    }
                }
                // Pushes the restored entry and direction back to the controller.
                updateSelection();
            }
        }
    }

    @Override
    public final void onDictionaryListChanged() {
        reloadSelection();
    }
}
