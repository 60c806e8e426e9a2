package com.galmefen.engine;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import com.galmefen.article_manager.Article;
import com.galmefen.article_manager.ArticleInfo;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.nativewrapper.ArticleItemFactory;
import com.galmefen.engine.nativewrapper.ListInfo;
import com.galmefen.engine.nativewrapper.ListType;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.engine.nativewrapper.VariantType;

import com.galmefen.engine.rx.preloadedwords.PredefinedFavouritesLoader;
import com.galmefen.engine.rx.preloadedwords.PredefinedFavouritesParser;
import com.galmefen.native_engine.ArticleEngine2;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.native_engine.PersistentArticle;
import com.galmefen.utils_slovoed.directory.DirectoryNode;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import app.observable.SearchCollectionView;
import dictionary.cache.DictionaryArticleLoader;
import wotd.WotManager;
import io.reactivex.Single;

/**
 * The engine's entry point: joins the engine's task pipelines to the dictionary manager and
 * answers for the engine as a whole.
 */
public final class SlovoedEngine implements WotManager, ArticleEngine2 {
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
                // a headword whose row is a group opens its first entry, as the search list does
                int index = nativeDictionary.firstEntry(listId, nativeDictionary.getWordByVariant(listId, true, new VariantType[]{VariantType.Show}, new String[]{entryId}));
                return index == -1 ? null : ArticleItemFactory.createNormal(dictionaryId, nativeDictionary, listId, index, null);
            }
        }
        return null;
    }

    /**
     * The sounds of the entry as "entryId:accent:soundBase:soundKey": the replacement's sounds
     * have no accent, so the article's one sound serves each accent the card asks for (enUK, enUS).
     * Empty when the entry or its sound is not there.
     */
    @Override
    public List<String> getSoundInfoFromExternalKey(String entryId, Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction) {
        ArticleInfo article = findWotDItemByEntryId(entryId, dictionaryId, direction);
        List<String> sounds = new ArrayList<>();
        if (article != null && article.soundBaseId != null) {
            for (String accent : new String[]{"enUK", "enUS"}) {
                sounds.add(entryId + ":" + accent + ":" + article.soundBaseId + ":" + article.getSoundText());
            }
        }
        return sounds;
    }

    /**
     * The article of the word in the direction's main list, as the Open Dictionary API asks for it:
     * its headword, its part of speech as the path and, as data, "listId:index:headword" with the
     * row's global index (its articleKey: the row may be a group's entry, which buildHtml and the
     * picture request move the list to); null when the word is not there.
     */
    @Override
    public Article loadArticle(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String word) {
        ArticleInfo found = findWotDItemByEntryId(word, dictionaryId, direction);
        return found == null ? null : new Article(dictionaryId, found.headword, null, null, found.subtitle,
                serializeArticle(found.articleId, Integer.parseInt(found.articleKey), found.headword));
    }

    /** The page of an article loadArticle gave, "" when its dictionary can't be opened. */
    @Override
    public String buildHtml(Article article, HtmlBuilderParams htmlBuilderParams) {
        String[] place = new String(article.getData(), StandardCharsets.UTF_8).split(":");
        Dictionary dictionary = dictionaryManager.findDictionary(article.getDictionary());
        NativeDictionary nativeDictionary = dictionary != null ? NativeDictionary.open(context, dictionary, false, true) : null;
        int listId = Integer.parseInt(place[0]);
        return nativeDictionary == null ? ""
                : nativeDictionary.translate(listId, nativeDictionary.resetList(listId, Integer.parseInt(place[1])), htmlBuilderParams);
    }

    /**
     * The headwords of the direction's main list that the query may be a form of: those within two
     * edits of it (the engine's did-you-mean search), the closest first; empty when there are none.
     */
    @Override
    public String[] getSuggestions(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction, String query) {
        Dictionary dictionary = dictionaryManager != null ? dictionaryManager.findDictionary(dictionaryId) : null;
        NativeDictionary nativeDictionary = dictionary != null ? NativeDictionary.open(context, dictionary, false, true) : null;
        if (nativeDictionary == null) {
            return new String[0];
        }
        ArrayList<String> words = new ArrayList<>();
        SparseArray<ListInfo> lists = nativeDictionary.getLists(ListType.FullTextSearchHeadword);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.valueAt(i).language == direction.languageFrom) {
                nativeDictionary.fullTextSearch(lists.keyAt(i), query, NativeDictionary.MODE_DID_YOU_MEAN, null);
            }
        }
        lists = nativeDictionary.getLists(ListType.SearchResult);
        for (int i = 0; i < lists.size(); i++) {
            int[] column = lists.valueAt(i).getVariantIndices(new VariantType[]{VariantType.Show});
            for (int row = 0; lists.valueAt(i).language == direction.languageFrom
                    && row < nativeDictionary.getListCurrentSize(lists.keyAt(i)); row++) {
                String[] word = new String[1];
                nativeDictionary.getWordByLocalIndex(lists.keyAt(i), row, column, word);
                words.add(word[0]);
            }
        }
        return words.toArray(new String[0]);
    }

    /**
     * Told about the deserializing of stored articles: onLoadingChanged(true), then the articles
     * by their stored form (null where the article is gone), then onLoadingChanged(false).
     */
    public interface ArticleItemsListener {
        void deserializeItems(Map<Serializable, ArticleInfo> items);

        void onLoadingChanged(boolean loading);
    }

    /**
     * The stored form of the article of row index of list listId, with the row's headword:
     * "listId:index:headword" in UTF-8. The headword finds the row again where the index points at
     * another word (a dictionary's demo base against its full one).
     */
    public static byte[] serializeArticle(int listId, int index, String headword) {
        return (listId + ":" + index + ":" + (headword == null ? "" : headword)).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The article a PersistentArticle stands for, read again from its dictionary, or null when the
     * dictionary, the list or the row is not there.
     */
    public ArticleInfo deserializeArticleItem(Serializable item) {
        PersistentArticle article = (PersistentArticle) item;
        if (article == null || article.getData() == null || article.getTitle() == null || dictionaryManager == null) {
            return null;
        }
        String[] parts = new String(article.getData(), StandardCharsets.UTF_8).split(":", 3);
        Dictionary.DictionaryId dictionaryId = new Dictionary.DictionaryId(article.getTitle());
        Dictionary dictionary = dictionaryManager.findDictionary(dictionaryId);
        NativeDictionary nativeDictionary = dictionary != null ? NativeDictionary.open(context, dictionary, false, true) : null;
        if (nativeDictionary == null || parts.length < 2) {
            return null;
        }
        try {
            int listId = Integer.parseInt(parts[0]);
            ArticleInfo found = ArticleItemFactory.createNormal(dictionaryId, nativeDictionary, listId, Integer.parseInt(parts[1]), null);
            if (parts.length == 3 && !parts[2].isEmpty() && (found == null || !parts[2].equals(found.headword))) {
                int row = nativeDictionary.getWordByVariant(listId, true, new VariantType[]{VariantType.Show}, new String[]{parts[2]});
                found = row < 0 ? null : ArticleItemFactory.createNormal(dictionaryId, nativeDictionary, listId, row, null);
            }
            return found;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Deserializes the articles in their order and hands them to the listener. */
    public void deserializeArticleItems(PersistentArticle[] articles, ArticleItemsListener listener, boolean notify) {
        listener.onLoadingChanged(true);
        LinkedHashMap<Serializable, ArticleInfo> items = new LinkedHashMap<>();
        for (PersistentArticle article : articles) {
            items.put(article, deserializeArticleItem(article));
        }
        listener.deserializeItems(items);
        listener.onLoadingChanged(false);
    }

    /**
     * The favourites tree the dictionary ships in its assets
     * (favourites/PredefinedFavourites_<id>.xml), read when subscribed.
     */
    public Single<DirectoryNode<ArticleInfo>> getXmlParsingPreloadFavorites(Dictionary.DictionaryId dictionaryId) {
        return Single.fromCallable(() -> {
            Dictionary dictionary = dictionaryManager.findDictionary(dictionaryId);
            NativeDictionary nativeDictionary = NativeDictionary.open(context, dictionary, false, true);
            return new PredefinedFavouritesLoader(context, dictionaryId, nativeDictionary).parser.rootNode;
        });
    }

    /**
     * The favourites of the dictionary's own preloaded-favourites lists: one root holding their
     * rows, read when subscribed; empty when the dictionary has no such list.
     */
    public Single<DirectoryNode<ArticleInfo>> getPreloadedFavorites(Dictionary.DictionaryId dictionaryId) {
        return Single.fromCallable(() -> {
            Dictionary dictionary = dictionaryManager.findDictionary(dictionaryId);
            NativeDictionary nativeDictionary = NativeDictionary.open(context, dictionary, false, true);
            PredefinedFavouritesParser.PredefinedFavouritesDirectory root = new PredefinedFavouritesParser.PredefinedFavouritesDirectory(null, "root",
                    new ArrayList(Collections.singletonList(new Pair(dictionaryId.toString(), Long.valueOf(System.currentTimeMillis())))));
            SparseArray<ListInfo> lists = nativeDictionary.getLists(ListType.PreloadedFavourites);
            for (int i = 0; i < lists.size(); i++) {
                int listId = lists.keyAt(i);
                for (int index = 0; index < nativeDictionary.getListCurrentSize(listId); index++) {
                    ArticleInfo article = ArticleItemFactory.createNormal(dictionaryId, nativeDictionary, listId, index, null);
                    if (article != null) {
                        root.getMutableItems().add(article);
                    }
                }
            }
            return root;
        });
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
