/*
 * Pairs a dictionary id with its directions, both null in the placeholder entry; the constructor
 * takes an ArrayList, so code casting directions back to ArrayList works.
 */
package dictionary.selection;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.ArrayList;
import java.util.Collection;

public final class DictionaryEntry {

    public final Dictionary.DictionaryId dictionaryId;
    public final Collection<DictionaryDirection> directions;

    public DictionaryEntry(Dictionary.DictionaryId dictionaryId, ArrayList<DictionaryDirection> directions) {
        this.dictionaryId = dictionaryId;
        this.directions = directions;
    }
}
