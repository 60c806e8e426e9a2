package app.sorting;

import com.galmefen.dictionary_manager.DictionaryEntry;
import app.sources.SourceWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ItemSorter extends SourceWrapper {
    // Known codes go to fixed leading slots; every other item fills the array from the end.
    @Override
    public final List sort(ArrayList results) {
        // One slot per input item; slots that no item lands in stay null in the returned list.
        DictionaryEntry[] items = new DictionaryEntry[results.size()];

        int end = results.size();

        for (DictionaryEntry item : (ArrayList<DictionaryEntry>) results) {

            // Each listed code has a fixed index from 0 to 6, and a later item with the same code
            // overwrites an earlier one.
            switch (item.id) {
                case "5607": {
                    items[0] = item;
                    break;
                }
                case "560E": {
                    items[1] = item;
                    break;
                }
                case "5608": {
                    items[2] = item;
                    break;
                }
                case "5609": {
                    items[3] = item;
                    break;
                }
                case "560A": {
                    items[4] = item;
                    break;
                }
                case "560B": {
                    items[5] = item;
                    break;
                }
                case "560C": {
                    items[6] = item;
                    break;
                }
                default: {
                    // Unlisted codes fill from the last slot backwards, so they end up in reverse
                    // input order.
                    items[--end] = item;
                    break;
                }
            }

        }

        // Fixed-size view over the array, so add and remove on it throw.
        return Arrays.asList(items);
    }

    public ItemSorter(int value) {
        super(value);
    }
}
