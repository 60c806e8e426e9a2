package com.galmefen.dictionary_manager;

/**
 * The word base of a dictionary as the catalog lists it: its file, languages and number of words.
 * Its variant is its version, so that its file is named &lt;id&gt;_&lt;version&gt;.sdc, the name the
 * dictionary stores list.
 */
public final class WordBaseItem extends DictionaryEntry implements com.galmefen.dictionary_manager.components.WordBase {
    public final String url;
    public final String langFrom;
    public final String langTo;
    public final int wordsCount;

    public WordBaseItem(String url, long size, boolean demo, String version, String langFrom, String langTo, String prcId, int wordsCount) {
        super(prcId, EntryType.WORD_BASE, demo, CatalogFiles.featureName(prcId, demo), CatalogFiles.baseName(url, prcId), version, version, size, false);
        this.url = url;
        this.langFrom = langFrom;
        this.langTo = langTo;
        this.wordsCount = wordsCount;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
