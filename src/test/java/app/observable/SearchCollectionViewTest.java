/*
 * Tests a limited collection placed over a range list. The limited collection listens to the list,
 * caps its count and position at its limit, and passes the list's change and refresh events to its
 * own listeners. Three items with a limit of two give a count of two, and the list's position 2
 * reads as -1. Clearing the list is passed on with the full removed count of three.
 */
package app.observable;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SearchCollectionViewTest {

    /**
     * Records every change and refresh as a string, in the order the events arrive.
     */
    static final class Recorder implements SearchCollectionView.ChangeListener, SearchCollectionView.RefreshListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onRangeChanged(SearchCollectionView.ChangeType changeType, int start, int count) {
            events.add(changeType + " " + start + " " + count);
        }

        @Override
        public void onRefresh() {
            events.add("refresh");
        }
    }

    @Test
    public void limitedCollectionCapsTheDelegateAndPassesItsChangesOn() {
        RangeList<String, Boolean> results = new RangeList<>();
        LimitedCollection<String, Boolean> limited = new LimitedCollection<>();
        limited.delegate = results;
        // Without this subscription the limited collection would pass on none of the list's
        // events.
        results.addListener(limited);
        limited.limit = 2;
        Recorder recorder = new Recorder();
        limited.addListener(recorder);

        results.append(Arrays.asList("a", "b", "c"));
        // Moving the position sends a refresh, not a range change.
        results.setPosition(2);

        // The insertion is passed on with its full count of three, even though the limit is two.
        assertEquals(Arrays.asList("ITEM_RANGE_INSERTED 0 3", "refresh"), recorder.events);
        assertEquals(2, limited.getCount());
        // position 2 lies past the two items the limit lets through
        assertEquals(-1, limited.getPosition());

        results.clear();
        // The removal is passed on as the list sent it, all three items from 0, after the insert
        // and refresh events.
        assertEquals("ITEM_RANGE_REMOVED 0 3", recorder.events.get(2));
    }
}
