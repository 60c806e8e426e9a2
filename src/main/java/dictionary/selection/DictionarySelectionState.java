/*
 * Holds the selectable dictionary entries, the chosen entry and direction, and the component lists
 * notified as the selection changes. entries always starts with a placeholder whose dictionaryId
 * and directions are null, and current is never null, because construction starts on that
 * placeholder and select replaces it only with an entry it finds. select picks an entry and
 * direction, notifies entry observers, decorators and sorters, and calls owner.updateSelection on
 * the way. refreshViews notifies the component lists in a fixed order.
 */
package dictionary.selection;

import android.graphics.Bitmap;

import text.TextProvider;

import com.galmefen.dictionary_manager.Dictionary;

import dictionary.selection.components.Adapter;
import dictionary.selection.components.Decorator;
import dictionary.selection.components.EntryObserver;
import dictionary.selection.components.Filter;
import dictionary.selection.components.Loader;
import dictionary.selection.components.Presenter;
import dictionary.selection.components.Renderer;
import dictionary.selection.components.Sorter;
import dictionary.selection.components.Viewer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DictionarySelectionState {
    public final DictionarySelectionListener owner;
    /**
     * Replaced as a whole by buildEntries in the constructor and in reloadSelection, so a
     * reference to an earlier list keeps the old entries.
     */
    public ArrayList<DictionaryEntry> entries = new ArrayList<>();
    public DictionaryEntry current;
    public DictionaryDirection currentDirection;
    public boolean dirty;
    public boolean paused;
    public int pendingCount;

    public final ArrayList<Viewer> viewers ;
    public final ArrayList<Loader> loaders;
    public final ArrayList<Decorator> decorators;
    public final ArrayList<Sorter> sorters;
    public final ArrayList<Filter> filters;
    public final ArrayList<Renderer> renderers;
    public final ArrayList<Adapter> adapters ;
    public final ArrayList<Presenter> presenters ;

    public DictionarySelectionState(DictionarySelectionListener owner,List<Dictionary> entries,TextProvider textProvider, Bitmap icon) {
        viewers=new ArrayList<>();
        loaders=new ArrayList<>();
        decorators=new ArrayList<>();
        sorters=new ArrayList<>();
        filters=new ArrayList<>();
        renderers=new ArrayList<>();
        adapters=  new ArrayList<>();
        presenters=  new ArrayList<>();
        pendingCount = 8;
        dirty = false;
        paused = false;

        this.owner=owner;
        this.entries=buildEntries(entries);
        // findEntry(null) returns the placeholder, whose directions are null, so currentDirection
        // always starts null.
        this.current=findEntry(null);
        ArrayList<DictionaryDirection> dir=(ArrayList<DictionaryDirection>)this.current.directions;
         this.currentDirection=dir==null?null: dir.get(0);
    }
    public final ArrayList<DictionaryEntry> buildEntries(List<Dictionary> managers) {
        ArrayList<DictionaryEntry> entries = new ArrayList<>();
        // The placeholder goes first so findEntry(null) finds it before any dictionary. Two
        // dictionaries give three entries; a dictionary with null directions keeps null rather
        // than an empty list, and code here tests for null before use.
        entries.add(new DictionaryEntry(null, null));
        if (managers != null) {
            for (Dictionary dt : managers) {
                Dictionary.DictionaryId dId = dt.id;

                ArrayList<DictionaryDirection> directions;
                Collection<Dictionary.Direction> dirs = dt.directions;
                if (dirs == null) {
                    directions = null;
                } else {
                    directions = new ArrayList<>();
                    for (Dictionary.Direction dir : dirs) {
                        directions.add(new DictionaryDirection(dir.getLanguageFrom(), dir.getLanguageTo()));
                    }
                }
                entries.add(new DictionaryEntry(dId, directions));
            }
        }
        return entries;
    }

    public final DictionaryEntry findEntry(Dictionary.DictionaryId dictionaryId) {
        Iterator it = this.entries.iterator();
        while (it.hasNext()) {
            DictionaryEntry e = (DictionaryEntry) it.next();
            // A null id matches only entries with a null dictionaryId, the placeholder first; a
            // non-null id uses equals; no match returns null, which select treats as keeping the
            // current entry.
            if ((e.dictionaryId == null && dictionaryId == null) || (dictionaryId != null && dictionaryId.equals(e.dictionaryId))) {
                return e;
            }
        }
        return null;
    }
    /**
     * Order: viewers update, loaders get onPageChanged, decorators and sorters refresh, then
     * filters, renderers, adapters, loaders and presenters update, and decorators get
     * onEntriesChanged last.
     */
    public final void refreshViews() {
        ArrayList<Viewer> viewers =this.viewers;
            Iterator it = viewers.iterator();
            while (it.hasNext()) {
                ((Viewer) it.next()).update();

        }
        notifyPageChanged(pendingCount);
        ArrayList<Decorator> decorators = this.decorators;

            Iterator it2 = decorators.iterator();
            while (it2.hasNext()) {
                ((Decorator) it2.next()).refresh();

        }

            Iterator it3 = this.sorters.iterator();
            while (it3.hasNext()) {
                ((Sorter) it3.next()).refresh();
        }

            Iterator it4 = this.filters.iterator();
            while (it4.hasNext()) {
                ((Filter) it4.next()).update();
        }

            Iterator it5 = this.renderers.iterator();
            while (it5.hasNext()) {
                ((Renderer) it5.next()).update();
        }

            Iterator it6 = this.adapters.iterator();
            while (it6.hasNext()) {
                ((Adapter) it6.next()).update();
        }

            Iterator it7 = this.loaders.iterator();
            while (it7.hasNext()) {
                ((Loader) it7.next()).update();
        }

            Iterator it8 = this.presenters.iterator();
            while (it8.hasNext()) {
                ((Presenter) it8.next()).update();
        }

            Iterator it9 = decorators.iterator();
            while (it9.hasNext()) {
                ((Decorator) it9.next()).onEntriesChanged();

        }
    }

    public final void notifyPageChanged(int position) {
        ArrayList<Loader> loaders = this.loaders;

            Iterator it3 = loaders.iterator();
            while (it3.hasNext()) {
                ((Loader) it3.next()).onPageChanged();

        }
    }

    public final void clearDirty() {
        this.dirty = false;
    }
    public final void select(Dictionary.DictionaryId newDictionaryId, Dictionary.Direction direction) {

        // An id not in entries keeps the previous entry, so observers below may be told an id
        // other than the one requested.
        if(findEntry(newDictionaryId)!=null)
        current = findEntry(newDictionaryId);

        Dictionary.DictionaryId dictionaryId =current.dictionaryId  ;
            DictionarySelectionListener listener = this.owner;

            Iterator it = listener.entryObservers.iterator();
            while (it.hasNext()) {
                ((EntryObserver) it.next()).onDictionarySelected(dictionaryId);
            }

            // The controller gets the new entry with the old currentDirection, which is replaced
            // further down and pushed again by the second updateSelection.
            listener.updateSelection();


        if(newDictionaryId !=null){
            Iterator it3 = this.entries.iterator();
            while (it3.hasNext()) {


                if(newDictionaryId.equals((((DictionaryEntry)it3.next()).dictionaryId))) break;

            }

        }
        // Decorators and then sorters hear onEntrySelected before the direction changes.
        ArrayList<Decorator> decorators = this.decorators;
            Iterator it3 = decorators.iterator();
            while (it3.hasNext()) {
                ((Decorator) it3.next()).onEntrySelected();

        }
        //select direction

        Collection<DictionaryDirection> directions=current.directions;
        Dictionary.Direction newDirection =direction;

        ArrayList<Sorter> sorters = this.sorters  ;
            Iterator it4 = sorters.iterator();
            while (it4.hasNext()) {
                ((Sorter) it4.next()).onEntrySelected();

        }


        // Direction choice: an exact language match in the entry, else its first direction, else
        // null. Example: directions en to de and de to en with de to en requested picks the
        // second; a null request picks en to de; the placeholder gives null.
        this.currentDirection = null;
        if (!(newDirection == null || directions == null)) {
            Iterator it5 = directions.iterator();
            while (it5.hasNext()) {
                DictionaryDirection dir = (DictionaryDirection) it5.next();
                if (dir != null && newDirection.getLanguageFrom() == dir.languageFrom && newDirection.getLanguageTo() == dir.languageTo) {
                    this.currentDirection = dir;
                    break;
                }
            }
        }
        if (this.currentDirection == null) {
            ArrayList<DictionaryDirection> direction1 =(ArrayList<DictionaryDirection>) (current.directions);
            this.currentDirection = (direction1 != null && !direction1.isEmpty() ? direction1.get(0) : null);
        }
        DictionaryDirection dir = this.currentDirection;

        listener = this.owner;
        Iterator it6;
        // Entry observers hear onDirectionSelected whether or not a direction was found.
        if (dir == null) {

            it6 = listener.entryObservers.iterator();
            while (it6.hasNext()) {
                ((EntryObserver) it6.next()).onDirectionSelected();
            }
        } else {

            it6 = listener.entryObservers.iterator();
            while (it6.hasNext()) {
                ((EntryObserver) it6.next()).onDirectionSelected();
            }
        }

        // Second push, now with the final direction, followed by the sorters' onDirectionChanged.
        listener.updateSelection();
        ArrayList<DictionaryDirection> currentDirections = (ArrayList<DictionaryDirection>) current.directions;
        if (currentDirections != null) {
            currentDirections.indexOf(this.currentDirection);
        }


            Iterator it7 = sorters.iterator();
            while (it7.hasNext()) {
                ((Sorter) it7.next()).onDirectionChanged();

        }

}
}
