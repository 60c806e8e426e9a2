package com.galmefen.engine.nativewrapper;

import android.util.SparseArray;

import com.galmefen.article_manager.ArticleConstants;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.article_manager.IndexRange;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.List;

/**
 * Stand-in for the native engine's article item factory (the engine itself can't be had here). It
 * builds an ArticleInfo for a row of a list as a NativeDictionary handle shows it: articleId is the
 * list, articleKey the row's global index; headword, subtitle and footer are its Show,
 * PartOfSpeech and Numeration values; hasSound marks a row with nested rows and isFavorite whether
 * they are shown (null without nested rows); hasImage marks a row that has an article; soundText
 * names the row's sound, found in the dictionary's own sounds (soundBaseId is its id); sourceId is
 * the headword and direction goes from the list's language to the dictionary's other one.
 * pronunciation is what the article controllers read it as: the part of an article a hit stands
 * for (an auxiliary row's phrase, with which the page shows only that part and highlights it); a
 * headword's own row has none, and its page shows every part.
 */
public final class ArticleItemFactory {
    public static final VariantType[] NORMAL_VARIANTS = {VariantType.Show, VariantType.PartOfSpeech, VariantType.Numeration};
    public static final VariantType[] AUX_VARIANTS = {VariantType.Show, VariantType.Phrase};

    private ArticleItemFactory() {
    }

    public static ArticleInfo createNormal(Dictionary.DictionaryId dictionaryId, NativeDictionary dictionary, int listId,
                                           int index, String query) {
        ListInfo info = dictionary.getListInfo(listId);
        return info == null ? null : createNormal(dictionaryId, dictionary, listId, index,
                info.getVariantIndices(NORMAL_VARIANTS), new String[NORMAL_VARIANTS.length], query, null);
    }

    public static ArticleInfo createNormal(Dictionary.DictionaryId dictionaryId, NativeDictionary dictionary, int listId,
                                           int index, int[] variants, String[] values, String query,
                                           String[] dictionaryNames) {
        ArticleInfo.ArticleInfoBuilder builder = builder(dictionaryId, dictionary, listId, index, variants, values, dictionaryNames);
        return builder != null ? new ArticleInfo(builder) : null;
    }

    /**
     * A row of listId read with the columns cached per list in indexCache and valueCache; auxValues
     * are the auxiliary row's values (AUX_VARIANTS) the hit was read from, its phrase the part of
     * the article it stands for.
     */
    public static ArticleInfo createNormal(Dictionary.DictionaryId dictionaryId, NativeDictionary dictionary, int listId,
                                           int index, SparseArray<int[]> indexCache, SparseArray<String[]> valueCache,
                                           SparseArray<ListInfo> lists, String[] auxValues, String query) {
        ListInfo info = lists.get(listId);
        if (info == null) {
            return null;
        }
        int[] indices = indexCache.get(listId);
        if (indices == null) {
            indices = info.getVariantIndices(NORMAL_VARIANTS);
            indexCache.put(listId, indices);
        }
        String[] values = valueCache.get(listId);
        if (values == null) {
            values = new String[NORMAL_VARIANTS.length];
            valueCache.put(listId, values);
        }
        ArticleInfo.ArticleInfoBuilder builder = builder(dictionaryId, dictionary, listId, index, indices, values, null);
        if (builder == null) {
            return null;
        }
        builder.pronunciation = auxValues != null && auxValues.length > 1 ? auxValues[1] : null;
        return new ArticleInfo(builder);
    }

    /**
     * A search hit, built from the row it stands for (position receives that row's list and index):
     * with the normal columns when that list is a main list, the auxiliary ones when it is an
     * auxiliary list.
     */
    public static ArticleInfo createFromSearch(Dictionary.DictionaryId dictionaryId, NativeDictionary dictionary, int listId,
                                               int index, int[] position, SparseArray<int[]> normalIndexCache,
                                               SparseArray<String[]> normalValueCache, SparseArray<int[]> auxIndexCache,
                                               SparseArray<String[]> auxValueCache, SparseArray<ListInfo> mainLists,
                                               SparseArray<ListInfo> auxLists, String query) {
        if (!dictionary.getRealWordLocation(listId, index, position)) {
            return null;
        }
        boolean aux = mainLists.get(position[0]) == null && auxLists.get(position[0]) != null;
        SparseArray<int[]> indexCache = aux ? auxIndexCache : normalIndexCache;
        SparseArray<String[]> valueCache = aux ? auxValueCache : normalValueCache;
        VariantType[] variants = aux ? AUX_VARIANTS : NORMAL_VARIANTS;
        int[] indices = indexCache.get(position[0]);
        if (indices == null) {
            indices = dictionary.getListInfo(position[0]).getVariantIndices(variants);
            indexCache.put(position[0], indices);
        }
        String[] values = valueCache.get(position[0]);
        if (values == null) {
            values = new String[variants.length];
            valueCache.put(position[0], values);
        }
        return createNormal(dictionaryId, dictionary, position[0], position[1], indices, values, query, null);
    }

    /** The row being translated, with the given texts taking the place of the row's own where set. */
    public static ArticleInfo createFromTranslate(Dictionary.DictionaryId dictionaryId, NativeDictionary dictionary,
                                                  int listId, int index, int[] variants, String[] values, String headword,
                                                  String alternativeTitle, String pronunciation, String title,
                                                  List<IndexRange> links, String[] dictionaryNames) {
        ArticleInfo.ArticleInfoBuilder builder = builder(dictionaryId, dictionary, listId, index, variants, values, dictionaryNames);
        if (builder == null) {
            return null;
        }
        if (headword != null) {
            builder.headword = headword;
        }
        if (pronunciation != null) {
            builder.pronunciation = pronunciation;
        }
        if (title != null) {
            builder.caption = title;
        }
        builder.alternativeTitle = alternativeTitle;
        builder.links = links;
        return new ArticleInfo(builder);
    }

    private static ArticleInfo.ArticleInfoBuilder builder(Dictionary.DictionaryId dictionaryId, NativeDictionary dictionary,
                                                          int listId, int index, int[] variants, String[] values,
                                                          String[] dictionaryNames) {
        ListInfo info = dictionary.getListInfo(listId);
        if (info == null || dictionary.getWordByLocalIndex(listId, index, variants, values) < 0) {
            return null;
        }
        ArticleInfo.ArticleInfoBuilder builder = new ArticleInfo.ArticleInfoBuilder(dictionaryId, listId,
                dictionary.getGlobalIndex(listId, index));
        builder.headword = values.length > 0 ? values[0] : null;
        builder.caption = builder.headword;
        builder.subtitle = values.length > 1 ? values[1] : null;
        builder.footer = values.length > 2 ? values[2] : null;
        builder.hasSound = dictionary.hasChildren(listId, index);
        builder.isFavorite = dictionary.isSublistOpen(listId, index);
        // The search screen opens a row's article only when this is set (app.search.ui.SearchPresenter).
        builder.hasImage = dictionary.hasTranslation(listId, index);
        builder.soundText = dictionary.soundName(listId, index);
        builder.soundBaseId = builder.soundText != null ? dictionary.data.id : null;
        builder.sourceId = builder.headword;
        builder.direction = new Dictionary.Direction(info.language, targetLanguage(dictionary, info.language), null);
        builder.type = typeOf(info.type);
        builder.dictionaryNames = dictionaryNames != null ? dictionaryNames : new String[0];
        // The stored form of the article (favourites, history): SlovoedEngine.deserializeArticleItem reads it back.
        builder.imageBytes = com.galmefen.engine.SlovoedEngine.serializeArticle(listId, index, builder.headword);
        return builder;
    }

    /** The language of the dictionary's other main list (a bilingual one's), else the same. */
    private static int targetLanguage(NativeDictionary dictionary, int language) {
        SparseArray<ListInfo> lists = dictionary.getLists(ListType.Main);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.valueAt(i).language != language) {
                return lists.valueAt(i).language;
            }
        }
        return language;
    }

    private static ArticleConstants typeOf(ListType type) {
        switch (type) {
            case Custom:
                return ArticleConstants.CustomList;
            case AdditionalInfo:
                return ArticleConstants.AdditionalInfo;
            case PopupArticles:
                return ArticleConstants.PopupArticles;
            case MorphologyArticles:
                return ArticleConstants.MorphologyArticles;
            default:
                return ArticleConstants.Normal;
        }
    }
}
