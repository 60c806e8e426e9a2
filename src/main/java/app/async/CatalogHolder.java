/*
 * Keeps one catalog and its strings resource in static fields that any code in the process can
 * read or replace.
 */
package app.async;

import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.StringsResource;

import java.util.TreeMap;

public final class CatalogHolder {
    public static Catalog catalog;
    public static StringsResource catalogData;

    static {
        new TreeMap<>();
    }
}
