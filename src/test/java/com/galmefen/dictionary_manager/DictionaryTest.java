package com.galmefen.dictionary_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
        DictionaryPack pack = new DictionaryPack(id("900"), null, null, null, null, false, 1, 2,
                new LinkedList<>(Arrays.asList(id("13155"), id("12000"), new Dictionary.DictionaryId("13155"))));
        assertEquals(Arrays.asList(id("12000"), id("13155")), new ArrayList<>(pack.dictionaryIds));
        assertEquals(new FeatureName("pack_900"), pack.getFeatureName());
        assertEquals(Dictionary.State.DEMO, pack.state);
    }

    @Test
    public void idAndComponentSurviveAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(id("13155"), 0);
        parcel.setDataPosition(0);
        Dictionary.DictionaryId read = parcel.readParcelable(Dictionary.DictionaryId.class.getClassLoader());
        parcel.recycle();
        assertNotSame(id("13155"), read);
        assertEquals(id("13155"), read);
        assertEquals("13155", read.toString());

        DictionaryEntry entry = new DictionaryEntry("5607", DictionaryEntry.EntryType.SOUND, true, new FeatureName("f"), "b", null, "1.2", 42, false);
        Parcel entryParcel = Parcel.obtain();
        entry.writeToParcel(entryParcel, 0);
        entryParcel.setDataPosition(0);
        assertEquals(entry, DictionaryEntry.CREATOR.createFromParcel(entryParcel));
        entryParcel.recycle();
    }

    @Test
    public void savedSelectionReadsBackEqual() throws Exception {
        DictionaryAndDirection selection = new DictionaryAndDirection(id("13155"), new Dictionary.Direction(1, 2, null));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(selection);
        }
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(selection, read);
        assertEquals(selection.hashCode(), read.hashCode());
        assertFalse(selection.equals(new DictionaryAndDirection(id("13155"), new Dictionary.Direction(2, 1, null))));
    }

    @Test
    public void onlyTheDemoLacksFullAccessAndATrialIsNoPurchase() {
        for (Dictionary.State state : Dictionary.State.values()) {
            assertEquals(state != Dictionary.State.DEMO, state.isFullAccess());
        }
        assertFalse(Dictionary.State.IN_TRIAL.isPurchased());
        assertTrue(Dictionary.State.PURCHASED_USER_CORE.isPurchased());
    }

    @Test
    public void dictionaryIsLicensedThroughItsFullWordBase() {
        Dictionary.Builder builder = new Dictionary.Builder(id("13155"), null, null, null);
        builder.components = Arrays.asList(
                new DictionaryEntry("a1", DictionaryEntry.EntryType.SOUND, false, new FeatureName("sound"), "s", null, "1", 10, false),
                new DictionaryEntry("a2", DictionaryEntry.EntryType.WORD_BASE, true, new FeatureName("demo"), "d", null, "1", 10, false),
                new DictionaryEntry("a3", DictionaryEntry.EntryType.WORD_BASE, false, new FeatureName("full"), "f", null, "1", 10, false));
        Dictionary dictionary = new Dictionary(builder);
        assertEquals(new FeatureName("full"), dictionary.getFeatureName());
        assertEquals("a2", dictionary.getEntry(true).id);
        assertTrue(FeatureName.isEmpty(new Dictionary(new Dictionary.Builder(id("1"), null, null, null)).getFeatureName()));
    }
}
