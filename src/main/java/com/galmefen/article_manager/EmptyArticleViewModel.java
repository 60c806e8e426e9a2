/*
 * An article controller with its controls switched off. It passes every dependency straight to
 * ArticleControllerBase and overrides style and visibility getters so that they report hidden.
 * Pair getters return the shared DEFAULT of gone and uncheckable, ViewState getters return gone,
 * and hasSound reports false. Getters not overridden here keep the base class's behaviour.
 */
package com.galmefen.article_manager;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;

import search.WordReferenceProvider;
import app.article.list2.HistoryModel;
import navigation.NavigationBridge;
import pair.CheckState;
import pair.ObjectPair;
import pair.ViewState;

public final class EmptyArticleViewModel extends ArticleControllerBase {
    /**
     * Gone view state paired with uncheckable check state; the same instance is returned by every
     * pair getter below.
     */
    public static final ObjectPair DEFAULT = new ObjectPair(ViewState.gone, CheckState.uncheckable);

    public EmptyArticleViewModel(ArticleManager2 articleManager2, String str, UserCoreManager userCoreManager, DownloadController downloadController, SoundStateNotifier soundStateNotifier, FavoritesManager favoritesManager, HistoryModel historyModel, SettingsManager settingsManager, WordReferenceProvider translator, NavigationBridge navigationBridge) {
        // Adds no state of its own; all setup happens in ArticleControllerBase.
        super(articleManager2, str, userCoreManager, downloadController, soundStateNotifier, favoritesManager, historyModel, settingsManager, translator, navigationBridge);
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getCloseStyle() {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getFooterStyle() {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getHeaderStyle() {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ViewState getToolbarMode() {
        return ViewState.gone;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ViewState getNavMode() {
        return ViewState.gone;
    }

    /**
     * Always false, whatever sound state the base class holds.
     */
    @Override // com.galmefen.article_manager.ArticleView
    public final boolean hasSound() {
        return false;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getSpeechStyle(boolean enabled) {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getPlayStyle() {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getAddStyle() {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getRemoveStyle() {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getPrintStyle() {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleView
    public final ObjectPair getShareStyle() {
        return DEFAULT;
    }

    /**
     * Back is hidden here, but getForwardState is not overridden and stays with the base class.
     */
    @Override // com.galmefen.article_manager.ArticleControllerBase
    public final ObjectPair getBackState() {
        return DEFAULT;
    }

    @Override // com.galmefen.article_manager.ArticleControllerBase
    public final ViewState getSearchVisibility() {
        return ViewState.gone;
    }

    @Override // com.galmefen.article_manager.ArticleControllerBase
    public final ViewState getDictionaryState() {
        return ViewState.gone;
    }

    @Override // com.galmefen.article_manager.ArticleControllerBase
    public final ObjectPair getPopupControlState() {
        return DEFAULT;
    }
}
