package com.galmefen.engine;

import android.content.Context;
import android.util.SparseArray;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.VariantType;

import java.text.Collator;
import java.util.Locale;

import app.observable.SearchCollectionView;
import dictionary.cache.DictionaryArticleLoader;
import wotd.WotManager;

/**
 * The engine's entry point: joins the engine's task pipelines to the dictionary manager and
 * answers for the engine as a whole.
 */
public final class SlovoedEngine implements WotManager {
    public final Context context;
    public final DictionaryArticleLoader articleLoader = new DictionaryArticleLoader();
    public DownloadController dictionaryManager;

    public SlovoedEngine(Context context) {
        this.context = context;
    }

    /** The pipelines read the manager's dictionaries and drop their work when the list changes. */
    public void registerDictionaryManager(DownloadController dictionaryManager) {
        this.dictionaryManager = dictionaryManager;
        articleLoader.init(context, dictionaryManager);
        dictionaryManager.addDictionaryListener(articleLoader::onDictionaryListChanged);
    }

    /** The articles of the dictionary's additional-info lists, filled as they load. */
    public SearchCollectionView<ArticleInfo, Void> getAdditionalArticles(Dictionary.DictionaryId dictionaryId) {
        return articleLoader.openDictionary(dictionaryId);
    }

    /**
     * The article of the word entryId in the main list of the direction's source language, or null
     * when the dictionary, the list or the word is not there.
     */
    @Override
    public ArticleInfo findWotDItemByEntryId(String entryId, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction) {
        Dictionary dictionary = dictionaryManager != null ? dictionaryManager.findDictionary(dictionaryId) : null;
        NativeDictionary nativeDictionary = dictionary != null ? NativeDictionary.open(context, dictionary, false, true) : null;
        if (nativeDictionary == null) {
            return null;
        }
        SparseArray<ListInfo> lists = nativeDictionary.getLists(ListType.Main);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.valueAt(i).language == direction.languageFrom) {
                int listId = lists.keyAt(i);
                int index = nativeDictionary.getWordByVariant(listId, true, new VariantType[]{VariantType.Show}, new String[]{entryId});
                return index == -1 ? null : ArticleItemFactory.createNormal(dictionaryId, nativeDictionary, listId, index, null);
            }
        }
        return null;
    }

    /** Headword order (case and accents ignored), then dictionary, list and place in the list. */
    public static int compareArticles(ArticleInfo first, ArticleInfo second) {
        Collator collator = Collator.getInstance(Locale.ROOT);
        collator.setStrength(Collator.PRIMARY);
        String a = first.headword != null ? first.headword : "";
        String b = second.headword != null ? second.headword : "";
        int result = collator.compare(a, b);
        if (result == 0) {
            result = first.dictionaryId.compareTo(second.dictionaryId);
        }
        if (result == 0) {
            result = Integer.compare(first.articleId, second.articleId);
        }
        if (result == 0) {
            result = first.articleKey.compareTo(second.articleKey);
        }
        return result;
    }
}
