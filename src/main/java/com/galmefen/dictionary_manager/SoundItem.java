package com.galmefen.dictionary_manager;

/**
 * A sound base as the catalog lists it; its variant is the language of its voices.
 */
public final class SoundItem extends DictionaryEntry implements com.galmefen.dictionary_manager.components.SoundBase {
    public final String url;
    public final String langShort;
    /**
     * langShort under the name the rows and the download notification give it: they show it as
     * the sound base's language ("Sound: EN").
     */
    public final String audioUrl;

    public SoundItem(String url, long size, boolean demo, String version, String langShort, String langIso, String prcId) {
        super(prcId, EntryType.SOUND, demo, CatalogFiles.featureName(prcId, demo), CatalogFiles.baseName(url, prcId), langIso, version, size, false);
        this.url = url;
        this.langShort = langShort;
        this.audioUrl = langShort;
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
