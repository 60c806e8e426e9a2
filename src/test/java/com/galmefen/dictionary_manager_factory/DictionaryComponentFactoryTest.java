package com.galmefen.dictionary_manager_factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmefen.dictionary_manager.DictionaryEntry;
import com.galmefen.dictionary_manager.WordBaseItem;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The catalog's products become the sample dictionaries' word bases, full and demo, each naming
 * a file the download server serves, with its size.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryComponentFactoryTest {
    @Test
    public void catalogProductsGiveTheSampleWordBases() {
        PDAHPCDataParser.catalog = null;
        Catalog catalog = PDAHPCDataParser.getCatalog(RuntimeEnvironment.getApplication());
        TreeMap<String, String> fullBases = new TreeMap<>();
        for (Map.Entry<String, Product> product : catalog.getProductsMap().entrySet()) {
            ArrayList<DictionaryEntry> components = new ArrayList<>();
            DictionaryComponentFactory.addDictionary(components, product.getValue().getComponents().getDict(), false);
            DictionaryComponentFactory.addDictionary(components, product.getValue().getComponents().getDemoDict(), true);
            assertEquals(2, components.size());
            for (DictionaryEntry entry : components) {
                WordBaseItem base = (WordBaseItem) entry;
                File file = new File("src/main/assets", base.url);
                assertTrue(base.url, file.isFile());
                assertEquals(file.length(), base.size);
                assertEquals(base.demo ? "demo/" + base.baseName + ".sdc" : "full/" + base.baseName + ".sdc", base.url);
            }
            fullBases.put(product.getKey(), components.get(0).baseName);
        }
        assertEquals("{12646=GBES, 13155=GXEN}", fullBases.toString());
    }
}
