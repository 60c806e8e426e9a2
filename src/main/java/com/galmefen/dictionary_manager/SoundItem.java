package com.galmefen.dictionary_manager;

/**
 * A sound base as the catalog lists it; its variant is the language of its voices.
 */
public final class SoundItem extends DictionaryEntry implements com.galmefen.dictionary_manager.components.SoundBase {
    public final String url;
    public final String langShort;

    public SoundItem(String url, long size, boolean demo, String version, String langShort, String langIso, String prcId) {
        super(prcId, EntryType.SOUND, demo, CatalogFiles.featureName(prcId, demo), CatalogFiles.baseName(url, prcId), langIso, version, size, false);
        this.url = url;
        this.langShort = langShort;
    }

    @Override
    public String getSoundPart() {
        return langShort;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
