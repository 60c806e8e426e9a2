/*
 * Presents appended lists as one flat sequence without copying them: items holds each list and
 * offsets the running total after it. getCount is the last running total, getItem binary-searches
 * offsets for the list holding an index, and append and clear report inserted and removed ranges
 * to listeners.
 */
package app.observable;

import java.util.ArrayList;
import java.util.List;

public class RangeList<ITEM_TYPE, LABEL_TYPE> extends Holder<ITEM_TYPE, LABEL_TYPE> {
    /**
     * Static, so all instances share it and it grows to the largest list count any instance has
     * reached; it only sets the starting capacity of lists created afterwards.
     */
    public static int maxCapacity = 27;
    public final ArrayList<List<ITEM_TYPE>> items = new ArrayList<List<ITEM_TYPE>>(maxCapacity);
    // Cumulative end offset of each appended list.
    public final ArrayList<Integer> offsets = new ArrayList<Integer>(maxCapacity);

    @Override
    final public int getCount() {
        return offsets.size() > 0 ? offsets.get(offsets.size() - 1) : 0;
    }

    @Override
    final public ITEM_TYPE getItem(int index) {
        int start = 0;
        int end = offsets.size();

        // Finds the first list whose end offset exceeds index. With sizes 3 and 2, offsets are [3,
        // 5] and index 4 lands in list 1 at position 4 - 3 = 1. An empty list repeats the previous
        // offset and is skipped.
        while (start < end) {
            int cur = (start + end) / 2;
            if (offsets.get(cur) <= index)
                start = cur + 1;
            else
                end = cur;
        }

        // An index at or past the total count finds no list and yields null.
        if (start >= offsets.size() || start >= items.size())
            return null;

        int localStart = start > 0 ? offsets.get(start - 1) : 0;
        return items.get(start).get(index - localStart);
    }

    final public void append(List<ITEM_TYPE> results) {
        int offset = getCount();
        int size = results.size();
        items.add(results);
        offsets.add(offset + size);
        maxCapacity = Math.max(maxCapacity, items.size());
        // The third argument is the number of inserted items, not an end index.
        notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_INSERTED, offset, size);
    }

    public void clear() {
        int offset = getCount();
        items.clear();
        offsets.clear();
        // Reports the whole former range, from 0 with the old count, as removed; clearing an empty
        // list reports a count of zero.
        notifyRange(SearchCollectionView.ChangeType.ITEM_RANGE_REMOVED, 0, offset);
    }

}
