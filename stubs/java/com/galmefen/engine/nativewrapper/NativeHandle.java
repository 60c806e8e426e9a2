package com.galmefen.engine.nativewrapper;

import android.util.SparseArray;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;

import java.util.ArrayList;
import java.util.Locale;

import finders.ArticleFinder;

/**
 * Stand-in for the native engine's handle of the dictionary an article was rendered from (the
 * engine itself can't be had here). It finds the articles the article screen moves to over the
 * NativeDictionary: an ArticleInfo's articleId is its list and articleKey its global index there.
 */
public final class NativeHandle implements ArticleFinder {
    public final Dictionary.DictionaryId dictionaryId;
    public final NativeDictionary dictionary;

    public NativeHandle(Dictionary.DictionaryId dictionaryId, NativeDictionary dictionary) {
        this.dictionaryId = dictionaryId;
        this.dictionary = dictionary;
    }

    /** The article's row as the list is shown once it is moved to the article; -1 if none. */
    public int position(ArticleInfo article) {
        try {
            return dictionary.resetList(article.articleId, Integer.parseInt(article.articleKey));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public ArticleInfo find(Dictionary.DictionaryId dictionaryId, int listIndex, String word, String pronunciation) {
        if (word == null) {
            return null;
        }
        dictionary.resetList(listIndex, new int[0], 0);
        int position = dictionary.getWordByVariant(listIndex, true, new VariantType[]{VariantType.Show}, new String[]{word});
        position = dictionary.firstEntry(listIndex, position);
        return position < 0 ? null : ArticleItemFactory.createNormal(dictionaryId, dictionary, listIndex, position, null);
    }

    @Override
    public ArticleInfo findByText(Dictionary.DictionaryId dictionaryId, String text, int listIndex) {
        return find(dictionaryId, listIndex, text, null);
    }

    /** The word in the main list of the language directionCode names. */
    @Override
    public ArticleInfo findByDirection(Dictionary.DictionaryId dictionaryId, String text, int directionCode) {
        SparseArray<ListInfo> lists = dictionary.getLists(ListType.Main);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.valueAt(i).language == directionCode) {
                return find(dictionaryId, lists.keyAt(i), text, null);
            }
        }
        return null;
    }

    /** The next (or previous) row of the list that has an article, a group's entries among them. */
    @Override
    public ArticleInfo getNeighbor(ArticleInfo article, boolean next) {
        DictionaryData.ListData list = dictionary.data.list(article.articleId);
        if (list == null || position(article) < 0) {
            return null;
        }
        int step = next ? 1 : -1;
        for (int i = Integer.parseInt(article.articleKey) + step; i >= 0 && i < list.all.size(); i += step) {
            int position = dictionary.resetList(article.articleId, i);
            if (position >= 0 && dictionary.hasTranslation(article.articleId, position)) {
                return ArticleItemFactory.createNormal(dictionaryId, dictionary, article.articleId, position, null);
            }
        }
        return null;
    }

    /** Each place of query (else of secondary) in text, case ignored, as start and end. */
    @Override
    public int[] findHighlights(Dictionary.DictionaryId dictionaryId, int listIndex, String text, String query,
                                String secondary, String language) {
        int[] found = places(text, query);
        return found.length > 0 ? found : places(text, secondary);
    }

    public static int[] places(String text, String word) {
        ArrayList<Integer> found = new ArrayList<>();
        if (text != null && word != null && !word.isEmpty()) {
            String lower = text.toLowerCase(Locale.ROOT);
            String key = word.toLowerCase(Locale.ROOT);
            for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
                found.add(at);
                found.add(at + key.length());
            }
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = found.get(i);
        }
        return result;
    }
}
