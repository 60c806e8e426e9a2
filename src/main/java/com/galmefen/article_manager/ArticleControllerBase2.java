/*
 * Article controller layer that tracks one pending article and adjusts base-controller behaviour
 * for pronunciation, sound and toolbar handling. Article switches pass through switchArticle,
 * which stores the target in pendingArticle when it is offline and clears it when it is online;
 * applyPendingArticle later replays that switch. Most methods read the current article and
 * reference from viewState.history at currentIndex, so they act on whatever the history points at
 * when called. Controller identity is compared through getControllerName, which maps a small set
 * of logical keys to fixed identifiers.
 */
package com.galmefen.article_manager;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;

import app.hint.HintType;
import app.hint.PendingHint;
import app.article.list2.HistoryModel;
import navigation.NavigationBridge;
import pair.CheckState;
import pair.ObjectPair;
import pair.ViewState;
import search.WordReferenceProvider;
import utils.AppUtils;

public abstract class ArticleControllerBase2 extends ArticleControllerBase {

    /**
     * Offline article and its reference to revisit, or null when nothing is pending. It is written
     * by updatePendingArticle and cleared by applyPendingArticle.
     */
    public Pair<ArticleInfo, ArticleRef> pendingArticle;

    public ArticleControllerBase2(ArticleManager2 articleManager, String controllerName, UserCoreManager userCoreManager, DownloadController downloadController, SoundStateNotifier soundStateNotifier, FavoritesManager favoritesManager, HistoryModel historyModel, SettingsManager settingsManager, WordReferenceProvider iContentProvider, NavigationBridge navigationBridge) {
        super(articleManager, controllerName, userCoreManager, downloadController, soundStateNotifier, favoritesManager, historyModel, settingsManager, iContentProvider, navigationBridge);
    }

    /**
     * The field is cleared after the switch because switchArticle itself calls
     * updatePendingArticle, which would store the same offline pair again. Clearing it before the
     * switch would leave it set afterwards.
     */
    public final void applyPendingArticle() {
        Pair<ArticleInfo, ArticleRef> pending = this.pendingArticle;
        if (pending != null) {
            switchArticle(pending.first, pending.second);
            this.pendingArticle = null;
        }
    }

    @Override
    public final void init(Context context) {
        // Looks up a pronunciation-practice article for the current article's source id and source
        // language. It passes that article to canShowArticle under the practice controller name,
        // and the returned value is not used here.
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        WordReferenceProvider provider = this.wordReferenceProvider;
        // Dictionary id, source id and direction are all needed for the lookup, so a missing
        // article, source id or direction skips it.
        if (provider != null && article != null && article.sourceId != null && article.direction != null) {
            ArticleInfo practiceArticle = provider.findPronunciationArticle(article.dictionaryId, article.sourceId, article.direction.getLanguageFrom());
            if (practiceArticle != null) {
                this.articleManager.canShowArticle(practiceArticle, null, getControllerName("PRACTICE_PRONUNCIATION"));
            }
        }
    }

    @Override
    public final void openArticle(ArticleInfo articleInfo) {
        // If the current reference points at the separate-list article, the new article opens with
        // a reference to the dictionary's A-Z list. Otherwise the current reference, which may be
        // null, is kept.
        ArticleHistory history = this.viewState.history;
        ArticleRef ref = history.getArticleViewAt(history.currentIndex);
        switchArticle(articleInfo, (ref == null || !ArticleId.IN_SEPARATE_LIST.equals(ref.article)) ? ref : new ArticleRef(ArticleId.A_Z_OF_DICTIONARY));
    }

    @Override
    public final boolean isLoading() {
        // Returns true only when all four hold: a pending article exists, its dictionary is not
        // favoritable, there is a current article, and the toolbar is disabled.
        Pair<ArticleInfo, ArticleRef> pending = this.pendingArticle;
        ArticleViewState articleViewState = this.viewState;
        ArticleHistory history = articleViewState.history;
        if (pending == null || isDictionaryFavoritable(pending.first.dictionaryId) || history.getArticle(history.currentIndex) == null || articleViewState.toolbarEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public final void showDialog(FragmentManager fragmentManager) {
        FavoritesManager favoritesManager = this.favoritesManager;
        ArticleHistory history = this.viewState.history;
        // Deletion is confirmed for the current article only when both a favorites manager and a
        // current article exist.
        if (!(favoritesManager == null || history.getArticle(history.currentIndex) == null)) {
            favoritesManager.confirmDeletion(fragmentManager, history.getArticle(history.currentIndex));
        }
    }

    public final void showPronunciation(Context context) {
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        WordReferenceProvider provider = this.wordReferenceProvider;
        // Performs the same lookup as init, but here the found article is shown, using the
        // supplied context.
        if (provider != null && article != null && article.sourceId != null && article.direction != null) {
            ArticleInfo practiceArticle = provider.findPronunciationArticle(article.dictionaryId, article.sourceId, article.direction.getLanguageFrom());
            if (practiceArticle != null) {
                ((ArticleManager) this.articleManager).showArticle(practiceArticle, null, getControllerName("PRACTICE_PRONUNCIATION"), context);
            }
        }
    }

    @Override
    public void setLanguages(String str, String str2) {
        // Only the first language code is converted; the second is passed through unchanged.
        super.setLanguages(AppUtils.convertLanguageCode(str), str2);
    }

    @Override
    public final boolean hasSound(String str) {
        // A null language never reaches the base check and reports no sound.
        if (str != null) {
            return super.hasSound(AppUtils.convertLanguageCode(str));
        }
        return false;
    }

    @Override
    public final boolean toggleMute(boolean z) {
        // The current article and reference are read before switchArticleBy moves away. As a
        // result, the article being left, not the new one, becomes pending when it is offline.
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        ArticleRef ref = history.getArticleViewAt(history.currentIndex);
        boolean switched = switchArticleBy(z, null);
        updatePendingArticle(article, ref);
        return switched;
    }

    @Override
    public final void switchArticle(ArticleInfo articleInfo, ArticleRef articleRef) {
        // Every switch through this controller, including the one in applyPendingArticle, first
        // records an offline target as pending or clears pending for an online target.
        updatePendingArticle(articleInfo, articleRef);
        super.switchArticle(articleInfo, articleRef);
    }

    @Override
    public ObjectPair getAddStyle() {
        // While the toolbar is enabled, the add control is hidden and unchecked. The share and
        // header controls below follow the same rule.
        if (getToolbarMode() != ViewState.gone) {
            return new ObjectPair(ViewState.gone, CheckState.unchecked);
        }
        return super.getAddStyle();
    }

    @Override
    public final ObjectPair getShareControlState() {
        if (getToolbarMode() != ViewState.gone) {
            return new ObjectPair(ViewState.gone, CheckState.unchecked);
        }
        return super.getShareControlState();
    }

    @Override
    public final ObjectPair getHeaderStyle() {
        if (getToolbarMode() != ViewState.gone) {
            return new ObjectPair(ViewState.gone, CheckState.unchecked);
        }
        return super.getHeaderStyle();
    }

    @Override
    public final boolean isDark() {
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        // Returns false only for an additional-info article; with no current article it returns
        // true.
        if (article == null || !article.isAdditionalInfo()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setTextScale(float f) {
        // Clamps the value to the settings range before posting it. For example, a value below
        // MIN_TEXT_SCALE is posted as MIN_TEXT_SCALE, and one above MAX_TEXT_SCALE as
        // MAX_TEXT_SCALE.
        float min = Math.min(ApplicationSettings.MAX_TEXT_SCALE, Math.max(ApplicationSettings.MIN_TEXT_SCALE, f));
        post(new TextScaleTask(this, min));
    }

    @Override
    public final void showNotification(Context context, int i, String str, String str2) {
        ArticleManager articleManager = (ArticleManager) this.articleManager;
        ArticleViewState articleViewState = this.viewState;
        // The view state takes the manager's font scale before any article is shown or switched.
        articleViewState.textScale = articleManager.fontScale;
        ArticleHistory history = articleViewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        WordReferenceProvider provider = this.wordReferenceProvider;
        if (provider != null && article != null) {
            // Resolves an article from the current dictionary using the given number and two
            // strings. Demo results open separately under the additional-info controller name;
            // other results replace the current article and keep its reference.
            ArticleInfo find = provider.find(article.dictionaryId, i, str, str2);
            if (find != null) {
                if (ArticleControllerBase.isArticleDemo(find)) {
                    articleManager.showArticle(find, null, getControllerName("ADDITIONAL"), context);
                } else {
                    switchArticle(find, history.getArticleViewAt(history.currentIndex));
                }
            }
            // Passes the article that was current on entry, together with the reference now at the
            // current index, so an offline starting article becomes pending.
            updatePendingArticle(article, history.getArticleViewAt(history.currentIndex));
        }
    }

    @Override
    public boolean isMorphologyArticle() {
        // Reports false for the share and pronunciation-practice controllers even when the base
        // class reports true.
        if (!super.isMorphologyArticle() || getControllerName("SHARE").equals(this.controllerName) || getControllerName("PRACTICE_PRONUNCIATION").equals(this.controllerName)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSearchEnabled() {
        return getControllerName("PRACTICE_PRONUNCIATION").equals(this.controllerName);
    }

    @Override
    public final void showDialog(FragmentActivity activity) {
        ArticleHistory history = this.viewState.history;
        ArticleInfo article = history.getArticle(history.currentIndex);
        // The dictionary screen is opened only when the view state holds a non-empty error and a
        // download controller and current article exist.
        if (!android.text.TextUtils.isEmpty(this.viewState.error) && this.downloadController != null && article != null) {
            this.downloadController.startDictionaryActivity(activity, article.dictionaryId);
        }
    }

    @Override
    public void playSound(String str, String str2) {
        ArticleHistory history = this.viewState.history;
        if (history.getArticle(history.currentIndex) != null) {
            // The task captures the current article's dictionary id. It runs immediately unless
            // the navigation bridge asks for the streaming hint.
            PlaySoundTask playSoundTask = new PlaySoundTask(this, history.getArticle(history.currentIndex).dictionaryId, str, str2);
            NavigationBridge navigationBridge = this.navigationBridge;
            if (navigationBridge == null || !navigationBridge.shouldShowHint(HintType.AudioOnlineStreaming)) {
                playSoundTask.run();
                return;
            }
            // the sound is played once the streaming hint has been shown
            PendingHint.Builder builder = new PendingHint.Builder();
            builder.action = playSoundTask;
            this.hintQueue.onNext(new Pair<>(HintType.AudioOnlineStreaming, new PendingHint(builder)));
        }
    }

    @Override
    public String getControllerName(String str) {
        // Unknown keys fall back to the main controller identifier. Because this is a Java string
        // switch, a null key throws NullPointerException.
        switch (str) {
            case "ADDITIONAL":
                return "OALD_ADDITIONAL_INFO";
            case "PRACTICE_PRONUNCIATION":
                return "CONTROLLER_ID_PRACTICE_PRONUNCIATION";
            case "SHARE":
                return "OALD_SHARE_AND_API";
            default:
                return "OALD_CONTROLLER";
        }
    }

    @Override
    public HtmlBuilderParams.Builder buildHtmlParams() {
        // The manager's font scale is copied into the view state before the base builder runs;
        // padding is then fixed at 8.
        this.viewState.textScale = ((ArticleManager) this.articleManager).fontScale;
        HtmlBuilderParams.Builder buildHtmlParams = super.buildHtmlParams();
        buildHtmlParams.padding = 8.0f;
        return buildHtmlParams;
    }

    public final void updatePendingArticle(ArticleInfo articleInfo, ArticleRef articleRef) {
        // A null article leaves any existing pending pair untouched.
        if (articleInfo == null) {
            return;
        }
        if (articleInfo.isOffline) {
            this.pendingArticle = new Pair<>(articleInfo, articleRef);
        } else {
            this.pendingArticle = null;
        }
    }

    @Override
    public void notifyArticleChanged(ArticleInfo articleInfo) {
        HistoryModel historyModel = this.historyModel;
        // Only online articles are added to the history model; offline ones are skipped.
        if (historyModel != null && articleInfo != null && !articleInfo.isOffline) {
            historyModel.addArticle(articleInfo);
        }
    }

    @Override
    public ViewState getToolbarMode() {
        // Maps the boolean flag to enabled or gone and returns no other state.
        return this.viewState.toolbarEnabled ? ViewState.enabled : ViewState.gone;
    }
}
