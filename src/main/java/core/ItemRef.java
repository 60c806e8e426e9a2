package core;

import app.async.StringHashMap;

/**
 * Settings for the catalog's components: the language to give each sound base, by its catalog
 * id, in place of the language the catalog names.
 */
public final class ItemRef {
    public final StringHashMap soundLanguages = new StringHashMap();
}
