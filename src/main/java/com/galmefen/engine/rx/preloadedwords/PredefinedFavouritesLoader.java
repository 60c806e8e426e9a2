/*
 * Builds a favourites folder tree for one dictionary by opening the asset
 * favourites/PredefinedFavourites_<id>.xml and running a SAX parse of it into a
 * PredefinedFavouritesParser, whose rootNode callers then read through the parser field.
 */
package com.galmefen.engine.rx.preloadedwords;

import android.content.Context;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.nativewrapper.NativeDictionary;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public final class PredefinedFavouritesLoader {
    public final PredefinedFavouritesParser parser;

    public PredefinedFavouritesLoader(Context context, Dictionary.DictionaryId dictionaryId, NativeDictionary nativeDictionary) {
        InputStream stream = null;
        this.parser = new PredefinedFavouritesParser(dictionaryId, nativeDictionary);
        try {
            // Any failure to open or parse is printed and swallowed instead of thrown, and because
            // folders and words are only added in endDocument, a failed parse leaves rootNode with
            // no children or items.
            stream = context.getAssets().open("favourites/PredefinedFavourites_".concat(String.valueOf(dictionaryId)) + ".xml", 2);
            SAXParserFactory.newInstance().newSAXParser().parse(stream, this.parser);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e2) {
                }
            }
        }
    }
}
