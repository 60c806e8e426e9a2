package com.galmefen.dictionary_manager;

/**
 * A morphology base as the catalog lists it. It is free (no feature name) and not shown in lists.
 */
public final class MorphoItem extends DictionaryEntry {
    public final String url;
    public final String lang;
    public final String sdcId;

    public MorphoItem(String id, String url, long size, String lang, String sdcId) {
        super(id, EntryType.MORPHO, false, new FeatureName(null), CatalogFiles.baseName(url, id), lang, null, size, true);
        this.url = url;
        this.lang = lang;
        this.sdcId = sdcId;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
