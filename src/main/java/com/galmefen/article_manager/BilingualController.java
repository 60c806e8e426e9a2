/*
 * Adapts the shared article controller for bilingual dictionaries by hiding some controls,
 * dropping popup-type articles from change notifications, and adding translation and
 * additional-info lookups. Most methods read the current article from viewState.history at
 * currentIndex and use dictionaryEngine or downloadController only when they are non-null. Names
 * come from getControllerName, which a subclass may override, so the share check and the
 * additional-info name follow that subclass's naming.
 */
package com.galmefen.article_manager;

import android.content.Context;
import android.text.TextUtils;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.Price;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;

import java.util.Locale;

import pair.ObjectPair;
import pair.CheckState;
import pair.ViewState;
import search.WordReferenceProvider;
import app.article.list2.HistoryModel;
import navigation.NavigationBridge;

public class BilingualController extends ArticleControllerBase2 {

    public BilingualController(ArticleManager2 articleManager, String id, UserCoreManager userCoreManager, DownloadController downloadController, SoundStateNotifier soundStateNotifier, FavoritesManager favoritesManager, HistoryModel historyModel, SettingsManager settingsManager, WordReferenceProvider dEngineFactory, NavigationBridge navigationBridge) {
        super(articleManager, id, userCoreManager, downloadController, soundStateNotifier, favoritesManager, historyModel, settingsManager, dEngineFactory, navigationBridge);
    }

    @Override
    public final ObjectPair getForwardState() {
        ArticleInfo articleInfo = this.viewState.history.getArticleAt(this.viewState.history.currentIndex);
        ArticleInfo translation = null;
        ViewState visibility = getDictionaryState();
        if (visibility != ViewState.enabled && this.dictionaryEngine != null && articleInfo != null && articleInfo.sourceId != null && articleInfo.direction != null)
            translation = this.dictionaryEngine.findTranslation(articleInfo.dictionaryId, articleInfo.sourceId,
                    articleInfo.direction.getCode());
        return new ObjectPair(translation == null ? ViewState.gone : ViewState.enabled, translation != null ? CheckState.checked : CheckState.unchecked);
    }

    @Override
    public final ViewState getDictionaryState() {
        // A null or empty highlight color hides the dictionary control; otherwise the base class
        // decides.
        if (TextUtils.isEmpty(getHighlightColor())) {
            return ViewState.gone;
        }
        return super.getDictionaryState();
    }

    public final String getHighlightColor() {
        String color = this.viewState.highlightColor;
        // Only that exact substring is rewritten to end in 0; other colors pass through unchanged
        // and null stays null.
        return color != null ? color.replace("185,207,243,1", "185,207,243,0") : null;
    }

    @Override
    public final boolean isMorphologyArticle() {
        boolean normalArticle = false;
        // True only when the base reports a morphology article and the current article is absent
        // or not of the PopupArticles type.
        if (super.isMorphologyArticle()) {
            ArticleInfo articleInfo = this.viewState.history.getArticleAt(this.viewState.history.currentIndex);
            normalArticle = articleInfo == null || !ArticleConstants.PopupArticles.equals(articleInfo.type);
        }
        return normalArticle;
    }

    @Override
    public final void notifyArticleChanged(ArticleInfo articleInfo) {
        // Popup-type articles are not forwarded; null and every other article are.
        if (articleInfo == null || !ArticleConstants.PopupArticles.equals(articleInfo.type)) {
            super.notifyArticleChanged(articleInfo);
        }
    }

    @Override
    public final ObjectPair getPopupControlState() {
        // The share controller gets a hidden, uncheckable popup control.
        if (getControllerName("SHARE").equals(this.controllerId)) {
            return new ObjectPair(ViewState.gone, CheckState.uncheckable);
        }
        return super.getPopupControlState();
    }

    @Override
    public String getControllerName(String controllerId) {
        // Unknown keys fall back to the generic name; a null key throws NullPointerException, as a
        // String switch dereferences it.
        switch (controllerId) {
            case "ADDITIONAL":
                return "BILINGUAL_CONTROLLER_ID_ADDITIONAL_INFO";
            case "PRACTICE_PRONUNCIATION":
                return "BILINGUAL_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
            case "SHARE":
                return "BILINGUAL_CONTROLLER_ID_SHARE";
            default:
                return "BILINGUAL_CONTROLLER";
        }
    }

    @Override
    public final String getDictionaryName() {
        Price price;
        if (this.downloadController != null && this.viewState.history.getArticleAt(this.viewState.history.currentIndex) != null
                && (price = this.downloadController.getDictionaryPurchaseInfo(this.viewState.history.getArticle(this.viewState.history.currentIndex).dictionaryId)) != null) {
            return price.currency.getSymbol() + String.format(Locale.ENGLISH, "%.2f", (double) price.amount / 1000000);
        }
        return null;
    }

    public final ObjectPair getPopupButtonState() {
        ArticleInfo articleInfo = this.viewState.history.getArticleAt(this.viewState.history.currentIndex);
        // Additional-info popup articles hide the button.
        if (articleInfo != null && articleInfo.isAdditionalInfo() && ArticleConstants.PopupArticles.equals(articleInfo.type)) {
            return new ObjectPair(ViewState.gone, CheckState.unchecked);
        }
        return getPopupControlState();
    }

    @Override
    public final boolean isSearchEnabled() {
        return false;
    }

    /**
     * Opens the engine's result for word under the ADDITIONAL name only if it is a PopupArticles
     * article; other results are ignored. The manager must be an ArticleManager for the cast.
     */
    public final void showAdditionalInfo(int requestId, Context context, String word) {
        ArticleInfo articleInfo = this.viewState.history.getArticle(this.viewState.history.currentIndex);

        ArticleInfo articleInfo2 = null;
        if (this.dictionaryEngine != null && articleInfo != null) {
            articleInfo2 = this.dictionaryEngine.find(articleInfo.dictionaryId, requestId, word, null);
        }
        if (articleInfo2 != null && ArticleConstants.PopupArticles.equals(articleInfo2.type)) {
            String controllerName = getControllerName("ADDITIONAL");
            ((ArticleManager) this.articleManager).showArticle(articleInfo2, null, controllerName, context);
        }
    }
}
