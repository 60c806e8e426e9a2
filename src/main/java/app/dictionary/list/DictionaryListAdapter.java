/*
 * Adapts a list of Dictionary objects to the Holder selection model. Count and items come straight
 * from the list, and getPosition reports the inherited position only while it indexes into the
 * list, otherwise -1. selectDictionary finds an entry by id with a linear scan and moves the
 * selection only when it finds a match. The dictionaries field must be set before any method runs,
 * or size() throws.
 */
package app.dictionary.list;

import app.observable.Holder;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.List;

public final class DictionaryListAdapter extends Holder {
    public List<Dictionary> dictionaries;

    @Override
    public final int getPosition() {
        int i = this.position;
        if (i < 0 || i >= this.dictionaries.size()) {
            return -1;
        }
        return i;
    }

    @Override
    public final int getCount() {
        return this.dictionaries.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.dictionaries.get(i);
    }

    public final void selectDictionary(Dictionary.DictionaryId dictionaryId) {
        if (dictionaryId != null) {
            int i;
            for (i = 0; i < this.dictionaries.size(); i++) {
                if (dictionaryId.equals(this.dictionaries.get(i).id)) {
                    break;
                }
            }
            // Not found: leave the current selection unchanged
            if (i >= this.dictionaries.size()) {
                // Integer.MIN_VALUE is negative, so the i >= 0 test below rejects it and
                // setPosition is skipped.
                i = Integer.MIN_VALUE;
            }
            // Skipping an equal position avoids a redundant setPosition; with three entries, a
            // match at index 2 and the current position already 2, nothing is called.
            if (i >= 0 && i != getPosition()) {
                setPosition(i);
            }
        }
    }
}
