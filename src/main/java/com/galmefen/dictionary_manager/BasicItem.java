package com.galmefen.dictionary_manager;

/**
 * A component with no data of its own beyond its file, such as the picture base.
 */
public final class BasicItem extends DictionaryEntry implements com.galmefen.dictionary_manager.components.PictureBase {
    public final String url;
    public final String lang;

    public BasicItem(EntryType type, String url, long size, boolean demo, String version, String lang, String prcId) {
        super(prcId, type, demo, CatalogFiles.featureName(prcId, demo), CatalogFiles.baseName(url, prcId), null, version, size, false);
        this.url = url;
        this.lang = lang;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
