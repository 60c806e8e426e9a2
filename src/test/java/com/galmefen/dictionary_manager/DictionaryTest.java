/*
 * Builds DictionaryPack and Dictionary objects directly from constructor and builder input, and
 * checks how ids, state and feature names are derived from that input.
 */
package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    private static Dictionary.DictionaryId id(String s) {
        return new Dictionary.DictionaryId(s);
    }

    @Test
    public void packKeepsEachMemberIdOnceInOrderAndNamesItsFeatureByItsId() {
        // The member list holds 13155 twice, the second from a fresh DictionaryId, so collapsing
        // them depends on DictionaryId equality, not identity.
        DictionaryPack pack = new DictionaryPack(id("900"), null, null, null, null, false, 1, 2,
                new LinkedList<>(Arrays.asList(id("13155"), id("12000"), new Dictionary.DictionaryId("13155"))));
        // 12000 comes before 13155 though it was given second, so the pack keeps its ids sorted
        // rather than in insertion order.
        assertEquals(Arrays.asList(id("12000"), id("13155")), new ArrayList<>(pack.dictionaryIds));
        // The feature name is "pack_" plus the pack id, here pack_900.
        assertEquals(new FeatureName("pack_900"), pack.getFeatureName());
        assertEquals(Dictionary.State.DEMO, pack.state);
    }

    @Test
    public void dictionaryIsLicensedThroughItsFullWordBase() {
        Dictionary.Builder builder = new Dictionary.Builder(id("13155"), null, null, null);
        // Of the three components, only the non-demo WORD_BASE a3 supplies the feature name; the
        // SOUND entry and the demo base are passed over.
        builder.components = Arrays.asList(
                new DictionaryEntry("a1", DictionaryEntry.EntryType.SOUND, false, new FeatureName("sound"), "s", null, "1", 10, false),
                new DictionaryEntry("a2", DictionaryEntry.EntryType.WORD_BASE, true, new FeatureName("demo"), "d", null, "1", 10, false),
                new DictionaryEntry("a3", DictionaryEntry.EntryType.WORD_BASE, false, new FeatureName("full"), "f", null, "1", 10, false));
        Dictionary dictionary = new Dictionary(builder);
        assertEquals(new FeatureName("full"), dictionary.getFeatureName());
        // getEntry(true) picks the demo word base a2.
        assertEquals("a2", dictionary.getEntry(true).id);
        // A builder with no components yields an empty feature name.
        assertTrue(FeatureName.isEmpty(new Dictionary(new Dictionary.Builder(id("1"), null, null, null)).getFeatureName()));
    }
}
