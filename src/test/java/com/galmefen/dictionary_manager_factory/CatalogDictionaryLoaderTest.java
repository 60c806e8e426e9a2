/*
 * Checks that the catalog loader, given one bought word-base file, builds the two sample
 * dictionaries with the right access state and counts of directions and components. The loader
 * fills its standaloneDictionaries, dictionariesById and collections from the catalog, and the
 * test reads all three after the load returns.
 */
package com.galmefen.dictionary_manager_factory;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import core.ItemRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loading the catalog gives the sample dictionaries with their directions and components; only a
 * dictionary whose word base was bought gets full access.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogDictionaryLoaderTest {
    @Test
    public void catalogLoadGivesTheSampleDictionaries() {
        Context context = RuntimeEnvironment.getApplication();
        // Resets the static catalog field before loading, so the result does not depend on what an
        // earlier test in the same run left there.
        PDAHPCDataParser.catalog = null;
        CatalogDictionaryLoader loader = new CatalogDictionaryLoader();
        // The singleton set names GBES.sdc as bought, which is why GBES comes out PURCHASED_IN_APP
        // and GXEN, absent from the set, comes out DEMO.
        loader.loadDictionaries(context, new BaseCatalogDictionariesCreator(context, loader, Collections.singleton("GBES.sdc"), new ItemRef()));

        List<String> loaded = new ArrayList<>();
        for (Dictionary dictionary : loader.standaloneDictionaries) {
            loaded.add(dictionary.id + " " + dictionary.title.getText() + " " + dictionary.state
                    + " directions=" + dictionary.directions.size() + " components=" + dictionary.components.size());
        }
        // Sorting makes the comparison independent of the loader's order; "12646" sorts before
        // "13155".
        Collections.sort(loaded);
        assertEquals("[12646 Sample English-Spanish Dictionary (GBES) PURCHASED_IN_APP directions=2 components=2,"
                + " 13155 Sample Explanatory Dictionary (GXEN) DEMO directions=1 components=2]", loaded.toString());
        assertEquals(2, loader.dictionariesById.size());
        // The sample catalog yields no collections, only the two standalone dictionaries.
        assertEquals(0, loader.collections.length);
    }
}
