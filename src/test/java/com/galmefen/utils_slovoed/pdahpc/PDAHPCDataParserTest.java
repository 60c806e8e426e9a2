package com.galmefen.utils_slovoed.pdahpc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDAHPCDataParserTest {
    @Test
    public void catalogLoadsFromTheBundledAsset() {
        Context context = RuntimeEnvironment.getApplication();
        PDAHPCDataParser.catalog = null;
        Catalog catalog = PDAHPCDataParser.getCatalog(context);
        assertEquals("en", catalog.getLocale().getDefault());
        assertEquals("Sample dictionaries", new LocaleProvider("en", catalog.getAbout().getNameMap()).getText());
    }
}
