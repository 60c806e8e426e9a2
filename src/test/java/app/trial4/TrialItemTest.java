/*
 * Checks TrialItem's time rules on items built with a fixed TrialType and nullable start and end
 * times in milliseconds. It covers whether a trial counts as active or expired against the current
 * clock, and when two items count as the same trial.
 */
package app.trial4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmefen.dictionary_manager.FeatureName;

import org.junit.Test;

public class TrialItemTest {

    private static TrialItem<FeatureName> trial(String feature, Long start, Long end) {
        return new TrialItem<>(new TrialType<FeatureName>(1), new FeatureName(feature), start, end);
    }

    @Test
    public void aTrialIsActiveUntilItsEndAndExpiredAfter() {
        long now = System.currentTimeMillis();
        TrialItem<FeatureName> running = trial("full_base", now - 60_000L, now + 3_600_000L);
        TrialItem<FeatureName> over = trial("full_base", now - 7_200_000L, now - 3_600_000L);
        // With no start and no end, an item is neither active nor expired.
        TrialItem<FeatureName> neverStarted = trial("full_base", null, null);

        assertTrue(running.isActive());
        assertFalse(running.isExpired());
        assertFalse(over.isActive());
        assertTrue(over.isExpired());
        assertFalse(neverStarted.isActive());
        assertFalse(neverStarted.isExpired());
    }

    @Test
    public void theSameTrialAllowsLessThanASecondOfDrift() {
        TrialItem<FeatureName> stored = trial("full_base", 1_000L, 100_000L);

        // Start off by 999 ms and end by 500 ms are both under a second, so the items match; at
        // 2_000 the start is a full 1000 ms off and they no longer do.
        assertTrue(stored.isSameTrial(trial("full_base", 1_999L, 100_500L)));
        assertFalse(stored.isSameTrial(trial("full_base", 2_000L, 100_000L)));
        assertFalse(stored.isSameTrial(trial("sound", 1_000L, 100_000L)));
        assertFalse(stored.isSameTrial(trial("full_base", null, null)));
    }
}
