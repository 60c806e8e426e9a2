/*
 * Loads the app's catalog and about JSON through AboutManagerHolder, and its strings XML raw
 * resource through Simple XML. Catalog and strings are kept in static fields after the first
 * successful load, so later calls ignore the Context passed in. About is read again on every call.
 */
package com.galmefen.utils_slovoed.pdahpc;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;

import com.google.gson.reflect.TypeToken;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class PDAHPCDataParser {
    public static Catalog catalog;
    public static StringsResource strings;

    public static About getAbout(Context context) {
        return (About) loader.AboutManagerHolder.readJson(context, "about", new TypeToken<About>() {
        });
    }

    public static Catalog getCatalog(Context context) {
        if (catalog == null) {
            catalog = (Catalog) loader.AboutManagerHolder.readJson(context, "catalog", new TypeToken<Catalog>() {
            });
        }
        return catalog;
    }

    public static StringsResource loadStrings(Context context) {
        if (strings == null) {
            Resources resources = context.getResources();
            Serializer serializer = new Persister();
            // getIdentifier returns 0 when the raw resource sou is missing. openRawResource then
            // throws, and the catch below wraps that in an IllegalStateException.
            int id_of_xml_file = resources.getIdentifier("sou", "raw", context.getPackageName());
            try (InputStream in = resources.openRawResource(id_of_xml_file)) {
                // The false argument turns off strict parsing, so XML elements with no matching
                // field are skipped instead of failing.
                strings = serializer.read(StringsResource.class, in, false);
            } catch (Exception e) {
                throw new IllegalStateException("couldn't parse catalog", e);
            }
        }
        return strings;
    }
}
