package com.galmefen.engine.nativewrapper;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.Collection;
import java.util.Map;

import engine.ArticleResolver;

/**
 * Stand-in for the native engine's link resolver (the engine itself can't be had here): resolves a
 * cross-reference (a headword) to the article of that headword in the dictionary's main lists,
 * the list of the direction's source language first.
 */
public final class NativeArticleResolver implements ArticleResolver {
    public final NativeEngineWrapper engine;
    public final Map<Dictionary.DictionaryId, NativeDictionary> dictionaries;
    public final Collection<Dictionary> all;

    public NativeArticleResolver(NativeEngineWrapper engine, Map<Dictionary.DictionaryId, NativeDictionary> dictionaries,
                                 Collection<Dictionary> all) {
        this.engine = engine;
        this.dictionaries = dictionaries;
        this.all = all;
    }

    @Override
    public ArticleInfo resolve(Dictionary.DictionaryId dictionaryId, String sourceId, int directionCode) {
        NativeDictionary dictionary = dictionaries.get(dictionaryId);
        if (dictionary == null || sourceId == null) {
            return null;
        }
        DictionaryData.ListData found = null;
        DictionaryData.Node node = null;
        for (DictionaryData.ListData list : dictionary.data.lists) {
            DictionaryData.Node candidate = list.info.type == ListType.Main ? dictionary.data.findHeadword(list, sourceId) : null;
            if (candidate != null && (node == null || list.info.language == directionCode)) {
                found = list;
                node = candidate;
            }
        }
        if (node == null) {
            return null;
        }
        int index = dictionary.resetList(found.info.id, node.globalIndex);
        return ArticleItemFactory.createNormal(dictionaryId, dictionary, found.info.id, index, null);
    }
}
