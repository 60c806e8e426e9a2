/*
 * Controller for sound articles, built directly on the base controller. reload and getIndices
 * resolve data for the current history article through the word reference provider. playSound and
 * setLanguages hand work to the sound notifier cast to DictionarySoundManager, so a notifier of
 * another type fails with ClassCastException. Print and add controls are hidden for offline
 * articles, and generated HTML gets an init script that chains two page initialisers.
 */
package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;

import app.article.list2.HistoryModel;
import navigation.NavigationBridge;
import pair.CheckState;
import pair.ObjectPair;
import pair.ViewState;
import search.WordReferenceProvider;

public final class SoundArticleController extends ArticleControllerBase {
    public SoundArticleController(ArticleManager2 articleManager2, String controllerName, UserCoreManager userCoreManager, DownloadController downloadController, SoundStateNotifier soundStateNotifier, FavoritesManager favoritesManager, HistoryModel historyModel, SettingsManager settingsManager, WordReferenceProvider iContentProvider, NavigationBridge navigationBridge) {
        super(articleManager2, controllerName, userCoreManager, downloadController, soundStateNotifier, favoritesManager, historyModel, settingsManager, iContentProvider, navigationBridge);
    }

    @Override
    public final void reload() {
        ArticleHistory history = this.viewState.history;
        // Replaces the current article with its sound article when the provider finds one, keeping
        // the current reference. Does nothing without a current article or provider.
        ArticleInfo article = history.getArticle(history.currentIndex);
        if (article != null) {
            if (this.wordReferenceProvider != null) {
                ArticleInfo soundArticle = this.wordReferenceProvider.findSoundArticle(article.dictionaryId, article.sourceId, article.direction.getLanguageFrom());
                if (soundArticle != null) {
                    switchArticle(soundArticle, history.getArticleViewAt(history.currentIndex));
                }
            }
        }
    }

    @Override
    public final int[] getIndices(String str) {
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        // Any missing prerequisite yields an empty array rather than null.
        if (this.wordReferenceProvider == null || article == null || article.direction == null || article.headword == null || article.pronunciation == null || this.downloadController == null || this.downloadController.getSelection() == null) {
            return new int[0];
        }
        // The language comes from the download controller's selection rather than the article's
        // own direction, and a null search text is sent as an empty string.
        return this.wordReferenceProvider.findIndices(article.dictionaryId, article.links, article.headword, article.searchText == null ? "" : article.searchText, this.downloadController.getSelection().getDirection().getLanguageFrom());
    }

    @Override
    public final void playSound(String str, String str2) {
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        // Without a current article or a notifier, the sound request is dropped silently.
        if (article != null) {
            Dictionary.DictionaryId dictionaryId = article.dictionaryId;
            SoundStateNotifier soundStateNotifier = this.soundStateNotifier;
            if (soundStateNotifier != null) {
                ((DictionarySoundManager) soundStateNotifier).requestSound(dictionaryId, str, str2);
            }
        }
    }

    @Override
    public final void setLanguages(String str, String str2) {
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        SoundStateNotifier soundStateNotifier = this.soundStateNotifier;
        // Loads sound for the current article, passing both language codes unchanged.
        if (soundStateNotifier != null && article != null) {
            ((DictionarySoundManager) soundStateNotifier).loadSound(article, str, str2);
        }
    }

    @Override
    public final ObjectPair getPrintStyle() {
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        // Offline articles get a hidden, unchecked print control; online or missing articles use
        // the base style.
        if (article == null || !article.isOffline) {
            return super.getPrintStyle();
        }
        return new ObjectPair(ViewState.gone, CheckState.unchecked);
    }

    @Override
    public final HtmlBuilderParams.Builder buildHtmlParams() {
        HtmlBuilderParams.Builder buildHtmlParams = super.buildHtmlParams();
        // The Init function calls soundAnim_onInit and then sld2_crossRef_onInit with the same
        // event. Assigning it overwrites any init script the base builder set.
        StringBuilder sb = new StringBuilder();
        sb.append("<script>");
        sb.append("function Init(event)\n");
        sb.append("\n");
        sb.append("{\n");
        sb.append("  soundAnim_onInit(event);\n");
        sb.append("  sld2_crossRef_onInit(event);\n");
        sb.append("}");
        sb.append("</script>");
        buildHtmlParams.initScript = sb.toString();
        return buildHtmlParams;
    }

    @Override
    public final ObjectPair getAddStyle() {
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        // Applies the same offline rule as getPrintStyle to the add control.
        if (article == null || !article.isOffline) {
            return super.getAddStyle();
        }
        return new ObjectPair(ViewState.gone, CheckState.unchecked);
    }
}
