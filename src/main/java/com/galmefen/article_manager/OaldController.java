/*
 * Searches the current article's dictionary and either opens a single hit directly or posts a list
 * of all hits. Hits with sound become groups of their sound articles; hits from the fixed
 * OALD_DICTIONARY_ID are appended as one extra group when another dictionary is open and settings
 * allow it. The same id decides whether the search control is checked in compact view.
 */
package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;

import java.util.ArrayList;
import java.util.List;

import actions.ArticleListAction;
import search.WordReferenceProvider;
import app.article.list2.HistoryModel;
import navigation.NavigationBridge;

public final class OaldController extends ArticleControllerBase2 {

    /**
     * Dictionary whose hits form the extra group; compared through DictionaryId.equals.
     */
    public static final Dictionary.DictionaryId OALD_DICTIONARY_ID = new Dictionary.DictionaryId("13155");

    /**
     * Identifier of the group holding those extra hits.
     */
    public static final String FIND_IN_OALD_ID = "FIND_IN_OALD";

    public OaldController(ArticleManager2 articleManager, String str, UserCoreManager userCoreManager, DownloadController downloadController, SoundStateNotifier soundStateNotifier, FavoritesManager favoritesManager, HistoryModel historyModel, SettingsManager settingsManager, WordReferenceProvider dEngineFactory, NavigationBridge navigationBridge) {
        super(articleManager, str, userCoreManager, downloadController, soundStateNotifier, favoritesManager, historyModel, settingsManager, dEngineFactory, navigationBridge);
    }

    @Override
    public final void navigateToFoundArticle(int requestId, String query) {
        ArticleInfo articleInfo = this.viewState.history.getArticleAt(this.viewState.history.currentIndex);
        if (this.dictionaryEngine != null && articleInfo != null) {
            Dictionary.DictionaryId dictionaryId = articleInfo.dictionaryId;
            ArticleInfo[] find = this.dictionaryEngine.search(dictionaryId, query, requestId);
            boolean noOald = true;
            // Capacity leaves room for the extra group.
            ArrayList<ArticleItem> items = new ArrayList<>(find.length + 1);
            for (ArticleInfo art : find) {
                ArticleItem toAdd;
                // One hit with two sound articles becomes a two-item group.
                if (art.hasSound) {
                    ArticleInfo[] allSound = this.dictionaryEngine.getSoundArticles(dictionaryId, art);
                    ArrayList<ArticleItem> articlesSound = new ArrayList<>(allSound.length);
                    for (ArticleInfo currentSound : allSound) {
                        articlesSound.add(new ArticleItem(currentSound));
                    }
                    toAdd = new ArticleGroup(art, articlesSound);
                } else {
                    toAdd = new ArticleItem(art);
                }
                items.add(toAdd);
            }
            // Skipped when the open dictionary is already this one or there is no settings
            // manager; a group is added only if the search returns hits.
            if (settingsManager != null && !OALD_DICTIONARY_ID.equals(this.getDictionaryId())) {
                // a missing setting counts as enabled
                Boolean showOald = settingsManager.getSettings().showOaldResults;
                if (showOald == null || showOald) {

                    ArticleInfo[] oaldArticles = this.dictionaryEngine.search(OALD_DICTIONARY_ID, query, requestId);
                    if (oaldArticles.length > 0) {
                        ArrayList<ArticleItem> oaldItems = new ArrayList<>(oaldArticles.length);
                        for (ArticleInfo currentSound : oaldArticles) {
                            oaldItems.add(new ArticleItem(currentSound));
                        }
                        items.add(new ArticleGroup(FIND_IN_OALD_ID, oaldItems));
                        noOald = false;
                    }
                }
            }
            if (!items.isEmpty()) {
                ArticleInfo article = null;
                // Opens directly only for one item and no extra group: a plain item, or a group
                // with exactly one child; anything else posts the list.
                if (items.size() == 1 && noOald) {
                    ArticleItem tmpArt = items.get(0);
                    if ((tmpArt instanceof ArticleGroup)) {
                        ArticleGroup articleGroup = (ArticleGroup) tmpArt;
                        if (articleGroup.items.size() == 1) {
                            article = articleGroup.items.get(0).article;
                        }
                    } else {
                        article = items.get(0).article;
                    }
                }
                if (article != null) {
                    openArticle(article);
                } else {
                    post(new ArticleListAction(1, this, items));
                }
            }
        }
    }

    @Override
    public final boolean isSearchCheckedFlag() {
        return this.viewState.isCompact && OALD_DICTIONARY_ID.equals(this.getDictionaryId());
    }
}
