package groups;

import com.galmefen.dictionary_manager.Dictionary;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts dictionaries by their rank in order, highest first; a dictionary without a rank goes last.
 */
public final class DictionaryOrder implements Comparator<Dictionary> {
    public HashMap<Dictionary.DictionaryId, Integer> order;

    @Override
    public int compare(Dictionary a, Dictionary b) {
        return Integer.compare(rank(b), rank(a));
    }

    private int rank(Dictionary dictionary) {
        Integer rank = order.get(dictionary.id);
        return rank == null ? Integer.MIN_VALUE : rank;
    }
}
