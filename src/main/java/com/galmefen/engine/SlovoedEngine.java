package com.galmefen.engine;

import android.content.Context;

import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;

import java.text.Collator;
import java.util.Locale;

import app.observable.SearchCollectionView;
import dictionary.cache.DictionaryArticleLoader;

/**
 * The engine's entry point: joins the engine's task pipelines to the dictionary manager and
 * answers for the engine as a whole.
 */
public final class SlovoedEngine {
    public final Context context;
    public final DictionaryArticleLoader articleLoader = new DictionaryArticleLoader();

    public SlovoedEngine(Context context) {
        this.context = context;
    }

    /** The pipelines read the manager's dictionaries and drop their work when the list changes. */
    public void registerDictionaryManager(DownloadController dictionaryManager) {
        articleLoader.init(context, dictionaryManager);
        dictionaryManager.addDictionaryListener(articleLoader::onDictionaryListChanged);
    }

    /** The articles of the dictionary's additional-info lists, filled as they load. */
    public SearchCollectionView<ArticleInfo, Void> getAdditionalArticles(Dictionary.DictionaryId dictionaryId) {
        return articleLoader.openDictionary(dictionaryId);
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
