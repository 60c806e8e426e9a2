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
        // One slot per input item, or up to the highest fixed slot used; slots that no item lands in
        // stay null in the returned list.
        DictionaryEntry[] items = new DictionaryEntry[Math.max(results.size(), 7)];
        List<DictionaryEntry> others = new ArrayList<>();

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
                    // Unlisted codes fill the free slots from the last slot backwards, so they end up
                    // in reverse input order.
                    others.add(item);
                    break;
                }
            }

        }

        for (int i = items.length - 1; i >= end; i--) {
            if (items[i] != null) {
                end = i + 1;
                break;
            }
        }
        int size = end;
        for (DictionaryEntry other : others) {
            while (items[--end] != null) {
            }
            items[end] = other;
        }

        // Fixed-size view over the array, so add and remove on it throw.
        return Arrays.asList(Arrays.copyOf(items, size));
    }

    public ItemSorter(int value) {
        super(value);
    }
}
