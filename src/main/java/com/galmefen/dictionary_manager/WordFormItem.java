package com.galmefen.dictionary_manager;

/**
 * The word-form base of a dictionary as the catalog lists it; it has no demo form.
 */
public final class WordFormItem extends DictionaryEntry {
    public final String url;
    public final String langFrom;
    public final String langTo;
    public final int wordsCount;

    public WordFormItem(String url, long size, String version, String langFrom, String langTo, String prcId, int wordsCount) {
        super(prcId, EntryType.WORD_FORM, false, CatalogFiles.featureName(prcId, false), CatalogFiles.baseName(url, prcId), null, version, size, false);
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
