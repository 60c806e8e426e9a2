/*
 * Backs one article screen. It keeps the current article's state: the history and display flags in
 * viewState, the header, dictionary data, licence and sound flags, and the find-in-article state.
 * From that state it derives the visible, enabled and checked state of each screen control. Every
 * change is meant to pass through runWithStateNotify, which snapshots those derived values, runs
 * the change, and then calls each listener whose observed value differs. bindArticleManager must
 * run once to register the controller with its managers and to seed state from settings, and
 * saveState writes part of that state back. Article moves go through switchArticle as an
 * ArticleTask, while updateArticleState recomputes the per-article fields.
 */
package com.galmefen.article_manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.ParagonDictionaryManager;
import com.galmefen.dictionary_manager.Price;
import com.galmefen.engine.nativewrapper.NativeHandle;
import com.galmefen.favorites_manager.FavoritesControllerListener;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.favorites_manager.FavoritesStateListener;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.AudioPlayer;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;

import java.util.ArrayList;
import java.util.Objects;

import callbacks.FavoritesRunnable;
import common.ControllerConsumer;
import common.ControllerRunnable;
import app.async.CoverProvider;
import settings.SettingsAccessException;
import settings.SettingTypeException;
import app.errors.SettingsFailedException;
import app.errors.SettingsInvalidException;
import finders.ArticleFinder;
import finders.BlockSettings;
import handlers.ErrorConsumer;
import license.LicenseStatus;
import loaders.ArticleLoadedRunnable;
import com.galmefen.dictionary_manager.DictionaryEntry;
import navigation.NavigationBridge;
import pair.CheckState;
import pair.ObjectPair;
import pair.ViewState;
import prefs.SettingsHelper;
import app.article.list2.HistoryModel;
import app.ui.TaskRunnable;
import app.ui.BackgroundTaskRunner;
import engine.DictionaryEngine;
import tasks.SoundTask;
import tasks.TaskRunner;
import strings.KeyBuilder;
import toggles.ToggleRunnable;
import androidx.core.util.Pair;
import search.WordReferenceProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import share.ShareController;

/**
 * Implements the settings, favorites, refresh and token-expiry callbacks itself, so the managers
 * registered in bindArticleManager call straight into it; its inner classes cover the engine,
 * find, sound and dictionary-list events.
 */
public class ArticleControllerBase implements ArticleView, FavoritesControllerListener, ArticleRefreshListener2, ApplicationSettingsListener, UserCoreManager.TokenExpiryListener {

  /**
   * Set by NativeEngineListener.onArticle; while it is null, reload, forward state, neighbour
   * lookups, highlights and found-article navigation all do nothing or fall back to their empty
   * result.
   */
  public ArticleFinder                           finder;
  public final NativeEngineListener              nativeListener        = new NativeEngineListener();
  public final DictionaryListener                dictionaryListener    = new DictionaryListener();
  /**
   * Holds the article history (an ArticleHistory read at its currentIndex) plus the display flags
   * and cached subtitles; almost every getter here starts from it.
   */
  public final ArticleViewState                  viewState             = new ArticleViewState();
  /**
   * The view state under the name ArticleManager gives it.
   */
  public final ArticleViewState                  viewSettings          = viewState;
  /**
   * The same object as header, created once in the constructor, so a change made through either
   * name shows in both.
   */
  public final ArticleHeaderState                headerState;
  /**
   * The header state under the name ArticleTask gives it.
   */
  public final ArticleHeaderState                header;
  /**
   * Dictionary data for the current article (title, cover, status, price, index, block and
   * word-base flags); rewritten as a whole by updateArticleState.
   */
  public final ArticleState                      state;
  /**
   * licenseState starts at 1, and updateArticleState puts it back to 1; only the value 1 gives an
   * enabled licence state and an enabled popup control.
   */
  public final ViewFlags                         flags;
  /**
   * Starts true, is overwritten from settings in bindArticleManager, flipped by onSwitchClicked,
   * saved by saveState, and drives the checked state of the popup control.
   */
  public boolean                                 hideOrSwitch;
  public final ArticleSearchState                searchState;
  /**
   * Cast to FindController wherever it is used, so any object stored here must be one.
   */
  public FindCallbacks                           findCallbacks;
  public final ControllerListener                findListener;
  /**
   * Guarded by this object's monitor: addListener, removeListener and the synchronized
   * runWithStateNotify and onTokenExpired all hold it while touching the list.
   */
  public final ArrayList<ArticleView.Listener>   listeners;
  /**
   * True while a runnable runs inside runWithStateNotify; a nested runWithStateNotify sees it and
   * skips both the snapshot and the notifications.
   */
  public boolean                                 updating;
  public final BehaviorSubject                    articleResults;
  public final PublishSubject                     dictionaryResults;
  /**
   * Starts as ArticleListState.EMPTY; runWithStateNotify compares it by equals before and after
   * each change.
   */
  public ArticleListState                        articleList;
  /**
   * Declared as ArticleManager2 but cast to ArticleManager in bindArticleManager, saveState,
   * loadDictionaryData, showNotification and the neighbour lookups.
   */
  public final ArticleManager2                   articleManager;
  /**
   * Part of the settings keys for search mode and search text, and compared with
   * getControllerName("SHARE") to hide the share, API and neighbour controls.
   */
  public final String                            controllerName;
  public final UserCoreManager                   userCore;
  public final DownloadController                downloadController;
  public final SoundStateNotifier                soundManager;
  /**
   * controllerName, userCore and soundManager under the names the article screens and
   * controllers give them.
   */
  public final String                            controllerId;
  public final UserCoreManager                   userCoreManager;
  public final SoundStateNotifier                soundStateNotifier;
  public final FavoritesManager                  favoritesManager;
  public final HistoryModel                      historyModel;
  public final SettingsManager                   settingsManager;
  public final WordReferenceProvider             wordReferenceProvider;
  /**
   * The word reference provider under the name the controllers give it.
   */
  public final WordReferenceProvider             dictionaryEngine;
  public final NavigationBridge                  navigationBridge;
  /**
   * Hints the screen is to show before an action runs (the action rides in the PendingHint).
   */
  public final PublishSubject                     hintQueue             = PublishSubject.create();
  /**
   * Shares the article this controller shows (the article screens' share item).
   */
  public final ShareController                   shareController       = new ShareController(this);
  /**
   * Kept as fields so the same instances are registered each time; bindArticleManager checks the
   * sound list with contains before adding.
   */
  private final FavoritesListener                boundFavoritesListener      = new FavoritesListener();
  private final SoundListener                    boundSoundListener          = new SoundListener();
  private final DictionaryListChangeListener     boundDictionaryListListener = new DictionaryListChangeListener();

  /**
   * Sets every state object to its empty defaults and stores the collaborators. It registers
   * nothing; listeners are attached only by bindArticleManager.
   */
  public ArticleControllerBase(final ArticleManager2 manager,
                               String controllerName,
                               UserCoreManager userCore,
                               DownloadController downloadController,
                               SoundStateNotifier soundManager,
                               FavoritesManager favoritesManager,
                               HistoryModel historyModel,
                               SettingsManager settingsManager,
                               WordReferenceProvider blockSettingsHelper,
                               final NavigationBridge navigationBridge) {
    // One header object is assigned to both headerState and header, so they never diverge.
    final ArticleHeaderState header = new ArticleHeaderState();
    header.title = null;
    this.headerState = header;
    this.header = header;
    final ArticleState articleState = new ArticleState();
    articleState.dictionaryTitle = null;
    articleState.cover = null;
    articleState.status = null;
    articleState.price = null;
    articleState.hasHideOrSwitchBlocks = false;
    articleState.wordBaseAvailable = false;
    articleState.dictionaryIndex = 0;
    this.state = articleState;
    final ViewFlags viewFlags = new ViewFlags();
    viewFlags.licenseState = 1;
    viewFlags.favoritesLocked = false;
    viewFlags.soundPlaying = false;
    this.flags = viewFlags;
    this.hideOrSwitch = true;
    final ArticleSearchState search = new ArticleSearchState();
    search.active = false;
    search.text = "";
    search.countText = "";
    search.canNavigate = false;
    this.searchState = search;
    this.findCallbacks = null;
    this.findListener = new ControllerListener();
    // Starts with room for 40 listeners; the list still grows past that if needed.
    this.listeners = new ArrayList<>(40);
    this.updating = false;
    this.articleResults = BehaviorSubject.create();
    this.dictionaryResults = PublishSubject.create();
    this.articleList = ArticleListState.EMPTY;
    this.articleManager = manager;
    this.controllerName = controllerName;
    this.userCore = userCore;
    this.downloadController = downloadController;
    this.soundManager = soundManager;
    this.controllerId = controllerName;
    this.userCoreManager = userCore;
    this.soundStateNotifier = soundManager;
    this.favoritesManager = favoritesManager;
    this.historyModel = historyModel;
    this.settingsManager = settingsManager;
    this.wordReferenceProvider = blockSettingsHelper;
    this.dictionaryEngine = blockSettingsHelper;
    this.navigationBridge = navigationBridge;
  }

  /**
   * Two nulls count as equal and one null as different, otherwise String.equals decides: (null,
   * null) gives true, (null, "a") false, ("a", "a") true.
   */
  public static boolean isEqualNullSafe(final String a, final String b) {
    if ((a == null) && (b == null))
    {
      return true;
    }
    if ((a == null) || (b == null))
    {
      return false;
    }
    return a.equals(b);
  }

  /**
   * Registers the controller with every non-null collaborator and seeds its state from them; the
   * search and hide/switch values are read last, from the settings manager.
   */
  public static void bindArticleManager(ArticleControllerBase controller) {
    // A ClassCastException follows if the controller was built with some other ArticleManager2.
    final ArticleManager manager = (ArticleManager) controller.articleManager;
    final ArrayList controllers = manager.listeners;
    // The contains check keeps a repeated bind from adding the controller to the manager's list
    // twice.
    if (!controllers.contains(controller)) {
      controllers.add(controller);
    }
    // The text scale is copied from the manager, not from settings; saveState later pushes the
    // manager's fontScale into settings when they differ.
    controller.viewState.textScale = manager.fontScale;

    final SettingsManager settingsManager = controller.settingsManager;
    if (settingsManager != null) {
      final ApplicationSettings settings = settingsManager.getSettings();
      controller.viewState.showTitles = settings.isTitlesVisible();
      controller.viewState.showSubtitles = settings.isSubtitlesVisible();
      controller.viewState.isCompact = settings.getArticleSettings().isCompact();
      controller.viewState.showImages = settings.getArticleSettings().isShowImages();
      controller.viewState.showSounds = settings.getArticleSettings().isShowSounds();
      controller.viewState.showTranscriptions = settings.getArticleSettings().isShowTranscriptions();
      controller.viewState.showAlternatives = settings.getArticleSettings().isShowAlternatives();
      controller.viewState.showExamples = settings.getArticleSettings().isShowExamples();
      // Copies the settings' dictionary ids into a fresh array, so later changes to the settings
      // list do not reach viewState.
      controller.viewState.dictionaryIds = settings.getDictionaryIds().toArray(new String[0]);
      // Subscribes after the values are read, so later setting changes arrive through
      // onSettingsChanged and runWithStateNotify.
      settingsManager.addListener(controller);
    }

    if (controller.favoritesManager != null) {
      controller.favoritesManager.addListener(controller);
      controller.favoritesManager.addListener(controller.boundFavoritesListener);
      // The controller itself and boundFavoritesListener are both added; the lock state is read at
      // once so the add control is right before the first change arrives.
      controller.flags.favoritesLocked = controller.favoritesManager.isLocked();
    }

    if (controller.soundManager != null) {
      final SoundListener soundListener = controller.boundSoundListener;
      final DictionarySoundManager soundManager = (DictionarySoundManager) controller.soundManager;
      final ArrayList soundListeners = soundManager.listeners;
      if (!soundListeners.contains(soundListener)) {
        soundListeners.add(soundListener);
      }
      // Seeds soundPlaying from the player, so the sound button is correct before SoundListener
      // reports a change.
      controller.flags.soundPlaying = ((AudioPlayer) soundManager.player).playing;
    }

    if (controller.downloadController != null) {
      controller.downloadController.addListener(controller.boundDictionaryListListener);
    }

    if (controller.userCore != null) {
      UserCoreManagerAuth0 userCore = (UserCoreManagerAuth0)controller.userCore;
      if (!userCore.listeners.contains(controller)) {
        userCore.listeners.add(controller);
      }
      // A token that expired before binding is reported now through onTokenExpired, which itself
      // checks the flag again.
      if (userCore.tokenExpired)
      {
        controller.onTokenExpired();
      }

    }

    // The current field value is passed as the fallback and the result cast to Boolean, so the
    // setting must hold a Boolean.
    controller.hideOrSwitch = (Boolean) SettingsHelper.readSetting(settingsManager, "article_manager.hide_or_switch_blocks_initial_setting", controller.hideOrSwitch);

    // init search state
    String settingName = "article_manager.search_mode." + controller.controllerName;
    controller.searchState.active = (Boolean) SettingsHelper.readSetting(settingsManager, settingName, controller.searchState.active);

    // Built with the same KeyBuilder call as in saveState, so the text read here is the one saved
    // there.
    String settingName2 = KeyBuilder.build("article_manager.search_text.", controller.controllerName);
    controller.searchState.text = (String) SettingsHelper.readSetting(settingsManager, settingName2, controller.searchState.text);
  }

  /**
   * A null article counts as not additional info; otherwise the answer is the article's
   * isAdditionalInfo.
   */
  public static boolean isArticleDemo(ArticleInfo article) {
    boolean result = false;
    if (article != null) {
      result = article.isAdditionalInfo();
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void showDialog(androidx.fragment.app.FragmentManager fragment) {}

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getBackState() {
    // The back control is always enabled; it is shown checked only while the find panel
    // (searchState.active) is open.
    ViewState newState = ViewState.enabled;

    CheckState selectedState = CheckState.unchecked;
    if (this.searchState.active) {
      selectedState = CheckState.checked;
    }

    return new ObjectPair(newState, selectedState);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getForwardState() {
    // A forward target is looked up only when the dictionary control is not enabled, search is
    // off, a finder exists and the current article has a headword and a direction; the finder is
    // asked for that headword in that direction's code.
    final ArticleInfo currentArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    final ViewState dictionaryState = getDictionaryState();
    final ArticleFinder finder0 = this.finder;
    ArticleInfo nextArticle = null;
    if ((dictionaryState != ViewState.enabled) && !this.searchState.active && (finder0 != null) && (currentArticle != null)
        && (currentArticle.headword != null) && (currentArticle.direction != null)) {
      nextArticle = finder0.findByDirection(currentArticle.dictionaryId, currentArticle.headword, currentArticle.direction.getCode());
    }
    // No target found means the control is gone; a found one makes it enabled and checked, so both
    // parts of the pair move together.
    ViewState newState = (nextArticle == null) ? ViewState.gone : ViewState.enabled;
    CheckState selectedState = (nextArticle != null) ? CheckState.checked : CheckState.unchecked;
    return new ObjectPair(newState, selectedState);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getSearchControlState() {
    // Same pair as the print control, so OnSearchControlStateChanged and OnPrintStateChanged fire
    // together.
    return getPrintState();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getPopupControlState() {
    // Gone unless the dictionary has hide/switch blocks and search is off. Then it is enabled only
    // when the article is shown and licenseState is 1; e.g. blocks present, search off, article
    // not yet shown gives disabled.
    ViewState newState = ViewState.gone;

    if (this.state.hasHideOrSwitchBlocks && !this.searchState.active)
    {
      if (viewState.articleShown && flags.licenseState == 1)
      {
        newState = ViewState.enabled;
      }
      else
      {
        newState = ViewState.disabled;
      }
    }

    // The check mark follows hideOrSwitch whatever the visibility is.
    CheckState selectedState = hideOrSwitch ? CheckState.checked : CheckState.unchecked;
    return new ObjectPair(newState, selectedState);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ViewState getDictionaryState() {
    // Shown only for a dictionary in DEMO or IN_TRIAL status whose current article is not
    // additional info; a blocked licence then disables it instead of enabling it.
    ViewState dictionaryState = ViewState.gone;

    final Dictionary.State dictionaryStatus = this.state.status;
    if ((dictionaryStatus != null) && (dictionaryStatus.equals(Dictionary.State.DEMO) || dictionaryStatus.equals(Dictionary.State.IN_TRIAL)))
    {
      if (!isArticleDemo(this.viewState.history.getArticle(this.viewState.history.currentIndex)))
      {
        dictionaryState = LicenseStatus.isBlocked(this.flags.licenseState) ?
                          ViewState.disabled : ViewState.enabled;
      }
    }

    return dictionaryState;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onSettingsChanged(final ApplicationSettings settings) {
    // Applied as a ControllerRunnable through runWithStateNotify, so every control state the new
    // settings change is reported to listeners.
    this.runWithStateNotify(new ControllerRunnable(2, this, settings));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getArticleKey() {
    return this.viewState.articleKey;
  }

  /**
   * The result is the price's toString, or null when there is no price; runWithStateNotify reports
   * its change as a dictionary name change.
   */
  public String getDictionaryName() {
    String name = null;
    final Price price = this.state.price;
    if (price != null) {
      name = price.toString();
    }
    return name;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void reload() {
    // Looks the current article up again by dictionary, id, headword and pronunciation and
    // switches to the result under the current ref; with no article, no finder or no match nothing
    // happens.
    final ArticleInfo oldArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    if (oldArticle != null) {
      final ArticleFinder f = this.finder;
      if (f != null) {
        final ArticleInfo article = f.find(oldArticle.dictionaryId,
                                           oldArticle.articleId,
                                           oldArticle.headword,
                                           oldArticle.pronunciation);
        if (article != null) {
          this.switchArticle(article, this.viewState.history.getRef(this.viewState.history.currentIndex));
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ViewState getSearchVisibility() {
    ViewState newState = ViewState.gone;
    if (this.searchState.active) {
      newState = ViewState.enabled;
    }
    return newState;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void openArticle(ArticleInfo articleInfo )
  {
    // Opens with a null ref, so the neighbour subtitles and neighbour stepping (which need a ref)
    // stay off for that article.
    this.switchArticle(articleInfo, null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void navigateToFoundArticle(int groupIndex, String text) {
    // Looks the text up in the current article's dictionary at the given group index and switches
    // to the match, keeping the current ref.
    final ArticleInfo oldArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    final ArticleFinder finder0 = this.finder;
    if ((finder0 != null) && (oldArticle != null)) {
      final ArticleInfo article = finder0.findByText(oldArticle.dictionaryId, text, groupIndex);
      if (article != null) {
        ArticleRef articleRef = this.viewState.history.getRef(this.viewState.history.currentIndex);

        if (articleRef != null) {
          // A ref pointing at a separate list is swapped for the dictionary's A to Z ref, so
          // neighbour stepping from the found article walks the dictionary index.
          if (articleRef.article == ArticleId.IN_SEPARATE_LIST) {
            articleRef = new ArticleRef(ArticleId.A_Z_OF_DICTIONARY);
          }
        }
        this.switchArticle(article, articleRef);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean matchesText(int groupIndex, String text) {
    final ArticleInfo oldArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);

    if (oldArticle == null) {
      return false;
    }
    // True only when both the article id equals groupIndex and the headword equals text; no
    // current article gives false.
    return (oldArticle.articleId == groupIndex) && oldArticle.headword.equals(text);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isMorphologyArticle() {
    // Returns true only for a current article that is not additional info and whose type differs
    // from ArticleConstants.MorphologyArticles; otherwise false.
    ArticleInfo currentArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    if (currentArticle != null) {
      if (!currentArticle.isAdditionalInfo()) {
        currentArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);
        return !ArticleConstants.MorphologyArticles.equals(currentArticle.type);
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isDictionaryNavigable() {
    return true;
  }

  /**
   * Adds the article to the history model; a null model or null article is skipped.
   */
  public void notifyArticleChanged(final ArticleInfo article) {
    if ((this.historyModel != null) && (article != null)) {
      this.historyModel.addArticle(article);
    }
  }

  // Runs the action and then notifies every listener whose observed state has changed
  public final synchronized void runWithStateNotify(Runnable runnable) {
    // Stays EMPTY in nested calls; it is only compared when this is the outermost call, where it
    // is replaced below.
    ArticleListState oldArticleList = ArticleListState.EMPTY;
    final String dictionaryTitle;
    final Bitmap icon;
    final String name;
    final String articleKey;
    final String pronunciation;
    final float textScale;
    final String title;
    final ViewState dictionaryState;
    final ViewState dictionaryNavState;
    final ObjectPair previousSearchState;
    final ObjectPair nextSearchState;
    final ViewState removeState;
    final ViewState trialState;
    final int dictionaryIndex;
    final ViewState licenseState;
    final ObjectPair addStyle;
    final ObjectPair searchStateRaw;
    final ObjectPair shareState;
    final ObjectPair apiState;
    final Dictionary dictionary;
    final ObjectPair removeStyle;
    final ViewState searchVisibility;
    final String searchResult;
    final ObjectPair printState;
    final ObjectPair searchControlState;
    final ObjectPair backState;
    final ObjectPair popupState;
    final ObjectPair shareStyle;
    final SpannableString previousSubtitle;
    final SpannableString nextSubtitle;
    final boolean searchChecked;
    final boolean showImages;
    final boolean showSounds;
    final boolean showTranscriptions;
    final boolean showAlternatives;
    final boolean showExamples;

    // Snapshot of every value a listener type observes, taken before the change so each can be
    // compared after it.
    if (!this.updating) {
      dictionaryTitle = this.state.dictionaryTitle;

      {
        final CoverProvider tempIconProvider = this.state.cover;
        // The bitmap is taken now because the cover provider may be replaced by the change; the
        // comparison below uses bitmap content, not provider identity.
        icon = tempIconProvider != null
            ? tempIconProvider.getBitmap()
            : null;
      }

      name = getDictionaryName();
      articleKey = getArticleKey();
      pronunciation = this.viewState.pronunciation;
      textScale = this.viewState.textScale;
      title = this.headerState.title;
      dictionaryState = getDictionaryState();
      dictionaryNavState = getDictionaryNavState();
      previousSearchState = getSearchState(false);
      nextSearchState = getSearchState(true);
      removeState = getRemoveState();
      trialState = getTrialControlState();
      dictionaryIndex = this.state.dictionaryIndex;
      // Only licenseState 1 maps to enabled, any other value to disabled, so a change between two
      // non-1 values is not reported.
      licenseState = (flags.licenseState != 1) ?
          ViewState.disabled : ViewState.enabled;
      addStyle = getAddStyle();
      searchStateRaw = getSearchStateRaw();
      shareState = getShareControlState();
      apiState = getApiControlState();
      dictionary = getCurrentDictionary();
      removeStyle = getRemoveStyle();
      searchVisibility = getSearchVisibility();
      searchResult = this.searchState.countText;
      printState = getPrintState();
      searchControlState = getSearchControlState();
      backState = getBackState();
      popupState = getPopupControlState();
      shareStyle = getShareStyle();
      previousSubtitle = this.getSearchText(false);
      nextSubtitle = this.getSearchText(true);
      searchChecked = this.isSearchCheckedFlag();
      showImages = this.viewState.showImages;
      showSounds = this.viewState.showSounds;
      showTranscriptions = this.viewState.showTranscriptions;
      showAlternatives = this.viewState.showAlternatives;
      showExamples = this.viewState.showExamples;
      oldArticleList = this.articleList;
    } else {
      // Placeholder values for a nested call; they are never read, because a nested call returns
      // before any comparison.
      textScale = 1.0f;
      icon = null;
      trialState = null;
      addStyle = null;
      removeState = null;
      dictionaryNavState = null;
      dictionaryState = null;
      title = null;
      pronunciation = null;
      dictionaryTitle = null;
      dictionaryIndex = 0;
      licenseState = null;
      name = null;
      articleKey = null;
      showExamples = false;
      showAlternatives = false;
      showTranscriptions = false;
      showSounds = false;
      showImages = false;
      searchChecked = true;
      nextSearchState = null;
      previousSearchState = null;
      searchResult = null;
      shareState = null;
      searchStateRaw = null;
      apiState = null;
      dictionary = null;
      removeStyle = null;
      searchVisibility = null;
      printState = null;
      searchControlState = null;
      backState = null;
      popupState = null;
      shareStyle = null;
      previousSubtitle = null;
      nextSubtitle = null;
    }

    // The previous flag is restored after the runnable, so a nested call leaves updating true for
    // the outer call that is still running.
    final boolean previous = this.updating;
    this.updating = true;
    runnable.run();
    this.updating = previous;

    // Here previous is true only for a nested call, which returns without notifying; the outer
    // call will compare against its own snapshot.
    if (previous) {
      return;
    }

    // Each block below compares one snapshot with the value now and, when they differ, calls every
    // listener that implements that change's interface; listeners of other types are skipped.
    if (!ArticleControllerBase.isEqualNullSafe(dictionaryTitle, state.dictionaryTitle)) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnDictionaryTitleChangedListener) {
          ((OnDictionaryTitleChangedListener)listener).onDictionaryTitleChanged();
        }
      }
    }
    final CoverProvider updatedIconProvider = this.state.cover;
    final Bitmap newIcon = updatedIconProvider != null
        ? updatedIconProvider.getBitmap()
        : null;
    // Counts as a change when one side is null and the other is not, or when both bitmaps exist
    // and Bitmap.sameAs finds different size, config or pixels.
    if (((icon == null) && (newIcon != null)) ||
        ((icon != null) && (newIcon == null)) ||
        ((icon != null) && (newIcon != null) && !icon.sameAs(newIcon))) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnDictionaryIconChangedListener) {
          ((OnDictionaryIconChangedListener)listener).onDictionaryIconChanged();
        }
      }
    }
    // ViewState values are compared by identity, which for enum constants matches equality.
    if (dictionaryState != getDictionaryState()) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnDictionaryStateChangedListener) {
          ((OnDictionaryStateChangedListener)listener).onDictionaryStateChanged();
        }
      }
    }
    if (dictionaryNavState != getDictionaryNavState()) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnNavigationStateChangedListener) {
          ((OnNavigationStateChangedListener)listener).onNavigationStateChanged();
        }
      }
    }
    if (removeState != getRemoveState()) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnRemoveStateChangedListener) {
          ((OnRemoveStateChangedListener)listener).onRemoveStateChanged();
        }
      }
    }
    if (trialState != getTrialControlState()) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnTrialStateChangedListener) {
          ((OnTrialStateChangedListener)listener).onTrialStateChanged();
        }
      }
    }
    // Plain int comparison: going from dictionary index 2 to 3, for example, fires onIndexChanged.
    if (dictionaryIndex != this.state.dictionaryIndex) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnIndexChangedListener) {
          ((OnIndexChangedListener)listener).onIndexChanged();
        }
      }
    }
    if (!ArticleControllerBase.isEqualNullSafe(name, getDictionaryName())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnDictionaryNameChangedListener) {
          ((OnDictionaryNameChangedListener)listener).onDictionaryNameChanged();
        }
      }
    }
    if (!ArticleControllerBase.isEqualNullSafe(articleKey, getArticleKey())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnArticleKeyChangedListener) {
          ((OnArticleKeyChangedListener)listener).onArticleKeyChanged();
        }
      }
    }
    if (!ArticleControllerBase.isEqualNullSafe(pronunciation, viewState.pronunciation)) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnPronunciationChangedListener) {
          ((OnPronunciationChangedListener)listener).onPronunciationChanged();
        }
      }
    }
    // Exact float comparison: any scale change, even 1.0 to 1.01, is reported.
    if (textScale != viewState.textScale) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnTextScaleChangedListener) {
          ((OnTextScaleChangedListener)listener).onTextScaleChanged();
        }
      }
    }
    if (!ArticleControllerBase.isEqualNullSafe(title, headerState.title)) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnHeaderTitleChangedListener) {
          ((OnHeaderTitleChangedListener)listener).onHeaderTitleChanged();
        }
      }
    }
    // The snapshot is non-null here because the outermost call always set it in the first branch.
    if (!licenseState.equals((flags.licenseState != 1) ?
                             ViewState.disabled : ViewState.enabled)) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnLicenseStateChangedListener) {
          ((OnLicenseStateChangedListener)listener).onLicenseStateChanged();
        }
      }
    }
    if (!addStyle.equals(getAddStyle())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnAddStyleChangedListener) {
          ((OnAddStyleChangedListener)listener).onAddStyleChanged();
        }
      }
    }
    if (!shareState.equals(getShareControlState())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnShareControlStateChangedListener) {
          ((OnShareControlStateChangedListener)listener).onShareControlStateChanged();
        }
      }
    }
    if (!apiState.equals(getApiControlState())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnApiControlStateChangedListener) {
          ((OnApiControlStateChangedListener)listener).onApiControlStateChanged();
        }
      }
    }
    // Objects.equals handles null on either side, so a dictionary appearing or disappearing counts
    // as a change.
    if (!Objects.equals(dictionary, getCurrentDictionary())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnCurrentDictionaryChangedListener) {
          ((OnCurrentDictionaryChangedListener)listener).onCurrentDictionaryChanged();
        }
      }
    }
    if (!removeStyle.equals(getRemoveStyle())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnRemoveStyleChangedListener) {
          ((OnRemoveStyleChangedListener)listener).onRemoveStyleChanged();
        }
      }
    }
    if (!searchVisibility.equals(getSearchVisibility())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnSearchVisibilityChangedListener) {
          ((OnSearchVisibilityChangedListener)listener).onSearchVisibilityChanged();
        }
      }
    }
    if (!ArticleControllerBase.isEqualNullSafe(searchResult, this.searchState.countText)) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnSearchResultChangedListener) {
          ((OnSearchResultChangedListener)listener).onSearchResultChanged();
        }
      }
    }
    if (!printState.equals(getPrintState())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnPrintStateChangedListener) {
          ((OnPrintStateChangedListener)listener).onPrintStateChanged();
        }
      }
    }
    if (!searchControlState.equals(getSearchControlState())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnSearchControlStateChangedListener) {
          ((OnSearchControlStateChangedListener)listener).onSearchControlStateChanged();
        }
      }
    }
    if (!backState.equals(getBackState())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnBackStateChangedListener) {
          ((OnBackStateChangedListener)listener).onBackStateChanged();
        }
      }
    }
    if (!popupState.equals(getPopupControlState())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnPopupControlStateChangedListener) {
          ((OnPopupControlStateChangedListener)listener).onPopupControlStateChanged();
        }
      }
    }
    if (!shareStyle.equals(getShareStyle())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnShareStyleChangedListener) {
          ((OnShareStyleChangedListener)listener).onShareStyleChanged();
        }
      }
    }
    // One notification covers both neighbours: a change in either the previous or the next state
    // fires it.
    if (!previousSearchState.equals(getSearchState(false)) || !nextSearchState.equals(getSearchState(true))) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnSearchStateChangedListener) {
          ((OnSearchStateChangedListener)listener).onSearchStateChanged();
        }
      }
    }
    // Covers null to non-null, non-null to null (equals(null) is false) and differing text for
    // either subtitle; two nulls count as unchanged.
    if ((previousSubtitle==null && getSearchText(false)!=null) || previousSubtitle!=null && !previousSubtitle.equals(getSearchText(false))
            || nextSubtitle==null && getSearchText(true)!=null || nextSubtitle!=null && !nextSubtitle.equals(getSearchText(true)))  {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnSubtitlesChangedListener) {
          ((OnSubtitlesChangedListener)listener).onSubtitlesChanged();
        }
      }
    }
    if (!searchStateRaw.equals(getSearchStateRaw())) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnSearchStateRawChangedListener) {
          ((OnSearchStateRawChangedListener)listener).onSearchStateRawChanged();
        }
      }
    }
    // Compact mode (isSearchCheckedFlag) and the five show flags share one notification, so any
    // single flag change fires onArticleSettingsChanged once.
    if ((searchChecked != this.isSearchCheckedFlag()) ||
        (showImages != this.viewState.showImages) ||
        (showSounds != this.viewState.showSounds) ||
        (showTranscriptions != this.viewState.showTranscriptions) ||
        (showAlternatives != this.viewState.showAlternatives) ||
        (showExamples != this.viewState.showExamples)) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnArticleSettingsChangedListener) {
          ((OnArticleSettingsChangedListener)listener).onArticleSettingsChanged();
        }
      }
    }
    if (!oldArticleList.equals(this.articleList)) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnArticleListChangedListener) {
          ((OnArticleListChangedListener)listener).onArticleListChanged();
        }
      }
    }
  }

  /**
   * Builds the HTML options from viewState. dropEmptySubs is true when the pronunciation is
   * non-empty, and every show flag below is ANDed with needExamples: for example compact mode with
   * pronunciation "" gives needExamples true, while any non-empty pronunciation turns all of them
   * off.
   */
  public HtmlBuilderParams.Builder buildHtmlParams() {
    final String pronunciation = viewState.pronunciation;
    boolean dropEmptySubs = pronunciation != null && !pronunciation.isEmpty();
    boolean needExamples = viewState.isCompact && !dropEmptySubs;
    HtmlBuilderParams.Builder builder = new HtmlBuilderParams.Builder();
    builder.textSize = viewState.textScale;
    builder.showHeadword = needExamples && viewState.showImages;
    builder.showPronunciation = needExamples && viewState.showSounds;
    builder.showImages = needExamples && viewState.showTranscriptions;
    builder.showSounds = needExamples && viewState.showAlternatives;
    builder.showAlternatives = needExamples && viewState.showExamples;
    // Shares the viewState array with the builder rather than copying it.
    builder.dictionaryIds = viewState.dictionaryIds;
    builder.searchEnabled = isSearchEnabled();
    return builder;
  }

  /**
   * Builds the styled label for the previous or next neighbour of the current article; the ref's
   * ordinal picks where the neighbour comes from.
   */
  public final SpannableString buildArticleSubtitle(boolean next) {
    final ArticleInfo currentArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    final ArticleRef currentRef = this.viewState.history.getRef(this.viewState.history.currentIndex);
    ArticleInfo neighbor = null;

    if ((currentArticle != null) && (currentRef != null)) {
      // 1 - neighbor in the dictionary index, 2 - neighbor in the article manager's list
      int ordinal = currentRef.article.ordinal();
      if (ordinal == 1) {
        if (this.finder != null) {
          neighbor = this.finder.getNeighbor(currentArticle, next);
        }
      }
      else if (ordinal == 2) {
        ArticleHistory tracker = ((ArticleManager) this.articleManager).history;
        if (next) {
          // Reads the manager's history at currentIndex plus or minus one without moving its
          // index, unlike switchArticleBy.
          neighbor = tracker.hasNext() ? tracker.getArticle(tracker.currentIndex + 1) : null;
        } else {
          neighbor = tracker.hasPrevious() ? tracker.getArticle(tracker.currentIndex - 1) : null;
        }
      }
    }

    // No label when there is no current article, no neighbour, or the neighbour equals the current
    // article, e.g. at the first entry of the index.
    if ((this.viewState.history.getArticle(this.viewState.history.currentIndex) == null) ||
            this.viewState.history.getArticle(this.viewState.history.currentIndex).equals(neighbor) ||
            neighbor == null) {
      return null;
    }

    // The text is headword, then footer, then a newline and the subtitle when there is one; e.g.
    // headword "run", footer "2", subtitle "verb" gives "run2\nverb".
    final StringBuilder sb = new StringBuilder();
    final String headword = neighbor.getDisplayHeadword();
    final String superscript = (neighbor.footer != null) ? neighbor.footer : "";
    final String subtitle = (neighbor.subtitle != null) ? neighbor.subtitle : "";

    sb.append(headword);
    sb.append(superscript);
    sb.append(subtitle.isEmpty() ? "" : "\n" + subtitle);

    final SpannableString result = new SpannableString(sb);

    // Spans are placed by offsets: for "run2\nverb" the superscript and 0.7 size cover 3 to 4, and
    // the italic covers 5 to 9, skipping the newline.
    int indexStart = (headword != null) ? headword.length() : 0;

    // superscript
    result.setSpan(new SuperscriptSpan(), indexStart, indexStart + superscript.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // font size
    result.setSpan(new RelativeSizeSpan(0.7f), indexStart, indexStart + superscript.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    indexStart += superscript.length();
    if (!subtitle.isEmpty()) {
      // Italic font style
      result.setSpan(new StyleSpan(Typeface.ITALIC), indexStart + 1, indexStart + 1 + subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return result;
  }

  /**
   * Linear scan of the download controller's dictionaries, skipping null entries; returns the
   * first whose id equals the article's dictionary id, or null if none matches or there is no
   * controller.
   */
  public final Dictionary findDictionary(ArticleInfo article) {
    final DownloadController controller = this.downloadController;
    if (controller != null) {
      for (Dictionary dictionary : controller.getDictionaries()) {
        if ((dictionary != null) && dictionary.id.equals(article.dictionaryId)) {
          return dictionary;
        }
      }
    }
    return null;
  }

  /**
   * Moves to the next match only while search is active, callbacks exist and matchCount is above
   * 0; a count of -1 (search still running, set by setSearchText) or 0 leaves the position alone.
   */
  public final void findNext() {
    FindCallbacks lc;

    if (this.searchState.active && ((lc = this.findCallbacks) != null)) {
      final FindController controller = (FindController) lc;
      if (controller.matchCount > 0) {
        controller.active = true;
        // WebView.findNext(true) steps forward; findPrevious passes false to step backward.
        controller.webView.findNext(true);
        controller.notifyChanged();
      }
    }
  }

  public final void findPrevious() {
    FindCallbacks lc;

    if (this.searchState.active && ((lc = this.findCallbacks) != null)) {
      final FindController controller = (FindController) lc;
      if (controller.matchCount > 0) {
        controller.active = true;
        controller.webView.findNext(false);
        controller.notifyChanged();
      }
    }
  }

  /**
   * Gone for the SHARE_AND_API controller and for an offline article. Otherwise it is enabled when
   * the history has a previous entry and the licence is not limited, or disabled when there is
   * only a next entry; e.g. the first of three entries gives disabled.
   */
  public ObjectPair getShareControlState() {
    ViewState newState = ViewState.gone;
    if (!getControllerName("SHARE").equals(controllerName)) {
      if ((this.viewState.history.getArticle(this.viewState.history.currentIndex) == null) || !this.viewState.history.getArticle(this.viewState.history.currentIndex).isOffline) {
        if (this.viewState.history.hasPrevious()) {
          newState = !LicenseStatus.isLimited(this.flags.licenseState) ?
              ViewState.enabled : ViewState.disabled;
        }
        else if (this.viewState.history.hasNext()) {
          newState = ViewState.disabled;
        }
      }
    }
    return new ObjectPair(newState, CheckState.uncheckable);
  }

  /**
   * Enabled only when online, the current article is not additional info, and it is either absent
   * or not of the popup type; otherwise gone.
   */
  public ViewState getDictionaryNavState() {
    if (!this.viewState.offline) {
      final ArticleHistory history = this.viewState.history;
      if (!isArticleDemo(history.getArticle(history.currentIndex))) {
        final ArticleInfo article = history.getArticle(history.currentIndex);
        if ((article == null) || !ArticleConstants.PopupArticles.equals(article.type)) {
          return ViewState.enabled;
        }
      }
    }
    return ViewState.gone;
  }

  /**
   * Maps "ADDITIONAL" to "ADDITIONAL_INFO" and "SHARE" to "SHARE_AND_API"; any other name,
   * including unexpected ones, gives "DEFAULT_CONTROLLER".
   */
  public String getControllerName(String name) {
    final String clazz;
    if (name.equals("ADDITIONAL")) {
      clazz = "ADDITIONAL_INFO";
    }
    else if (name.equals("SHARE")) {
      clazz = "SHARE_AND_API";
    }
    else {
      clazz = "DEFAULT_CONTROLLER";
    }

    return clazz;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void init(final Context context) {
  }

  /**
   * The dictionary id of the current history entry, or null when there is none.
   */
  public final Dictionary.DictionaryId getDictionaryId() {
    return this.viewState.history.getArticle(this.viewState.history.currentIndex) != null
        ? this.viewState.history.getArticle(this.viewState.history.currentIndex).dictionaryId
        : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final synchronized void onTokenExpired() {
    if ((this.userCore != null) && ((UserCoreManagerAuth0)this.userCore).tokenExpired) {
      for (ArticleView.Listener listener : this.listeners) {
        if (listener instanceof OnTokenExpiredListener) {
          ((OnTokenExpiredListener)listener).onTokenExpired();
        }
      }
    }
  }

  /**
   * Mirrors getShareControlState with next and previous swapped: a next entry and an unlimited
   * licence enable it, and a previous entry alone disables it.
   */
  public ObjectPair getApiControlState() {
    ViewState newState = ViewState.gone;
    if (!getControllerName("SHARE").equals(controllerName)) {
      if ((this.viewState.history.getArticle(this.viewState.history.currentIndex) == null) || !this.viewState.history.getArticle(this.viewState.history.currentIndex).isOffline) {
        if (this.viewState.history.hasNext()) {
          newState = !LicenseStatus.isLimited(this.flags.licenseState) ?
              ViewState.enabled : ViewState.disabled;
        }
        else if (this.viewState.history.hasPrevious()) {
          newState = ViewState.disabled;
        }
      }
    }
    return new ObjectPair(newState, CheckState.uncheckable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isLoading() {
    return false;
  }

  /**
   * True only when a dictionary with this id has full access, a dictionary pack exists, and its
   * first visible WORD_BASE component is available in that pack; a dictionary with no such
   * component lets the scan go on to later entries.
   */
  public final boolean isDictionaryFavoritable(Dictionary.DictionaryId did) {
    if (this.downloadController != null) {
      // The download controller must be a ParagonDictionaryManager, or this cast throws.
      DictionaryManager dm = ((ParagonDictionaryManager) this.downloadController).getDictionaryPack(null);
      for (Dictionary tempDictionary : this.downloadController.getDictionaries()) {
        if (tempDictionary.id.equals(did) && tempDictionary.state.isFullAccess() && (dm != null)) {
          DictionaryEntry item = null;
          for (DictionaryEntry entry : tempDictionary.components) {
            if (!entry.hidden && DictionaryEntry.EntryType.WORD_BASE.equals(entry.type)) {
              item = entry;
              break;
            }
          }
          if (item != null) {
            return dm.isAvailable(item);
          }
        }
      }
    }
    return false;
  }

  @Override
  public void setTextScale(final float scale) {
    this.articleManager.setTextSize(scale);
  }

  /**
   * Shown only for an installed dictionary whose word base is not available and a current article
   * that is not additional info; a blocked licence disables it.
   */
  public ViewState getRemoveState() {
    ViewState newState = ViewState.gone;
    final ArticleState articleState = this.state;
    final Dictionary.State status = articleState.status;
    if ((status != null) && status.isInstalled() && !articleState.wordBaseAvailable) {
      final ArticleInfo article = this.viewState.history.getArticle(this.viewState.history.currentIndex);

      if (!isArticleDemo(article)) {
        newState = LicenseStatus.isBlocked(this.flags.licenseState) ?
            ViewState.disabled : ViewState.enabled;
      }
    }
    return newState;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLanguages(final String language, final String soundKey) {
    // Loads the sound only when a sound manager exists, there is a current article, and the
    // download controller reports sound for that language in this article's dictionary.
    ArticleInfo article = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    if ((this.soundManager != null) && (article != null) && hasSound(language)) {
      DictionarySoundManager sm = (DictionarySoundManager) this.soundManager;
      sm.loadSound(article, language, soundKey);
    }
  }

  /**
   * Uses the history's dictionaryIndex rather than currentIndex; a negative index, or a missing
   * article there, gives null.
   */
  public final Dictionary getCurrentDictionary() {
    int index = this.viewState.history.dictionaryIndex();
    ArticleInfo article = index >= 0 ? this.viewState.history.getArticle(index) : null;
    return (article != null) ? findDictionary(article) : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int[] getIndices(final String text) {
    // Asks the finder for highlight ranges of text in the current article; with no finder, no
    // article or missing search values it returns an empty array.
    final ArticleInfo article = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    final ArticleFinder finder0 = this.finder;
    if ((finder0 != null) && (article != null)) {
      String query = article.searchText;
      final String word = article.headword;
      final String language = article.direction != null ? String.valueOf(article.direction.getLanguageFrom()) : null;
      String secondary;
      // With no stored search text, the headword becomes the query and text the secondary term;
      // e.g. headword "run", no searchText, text "ran" gives query "run" and secondary "ran".
      // Otherwise the stored text is the query and the headword is secondary.
      if ((query == null) && (word != null) && (language != null)) {
        secondary = text;
        query = word;
      }
      else {
        secondary = word;
      }
      if ((query != null) && (secondary != null) && (language != null)) {
        return finder0.findHighlights(article.dictionaryId, article.articleId, text, query, secondary, language);
      }
    }
    return new int[0];
  }

  /**
   * Returns the subtitles cached by updateArticleState, not freshly built ones.
   */
  public final SpannableString getSearchText(boolean next) {
    return next ? this.viewState.nextSubtitle : this.viewState.previousSubtitle;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void refresh() {
    // Steps one entry back in the view history as a NavigationBack ArticleTask, carrying that
    // entry's ref; with no previous entry nothing happens.
    if (this.viewState.history.hasPrevious()) {
      final ArticleInfo article = this.viewState.history.hasPrevious()
          ? this.viewState.history.getArticle(this.viewState.history.currentIndex - 1)
          : null;
      final ArticleRef articleRef = this.viewState.history.hasPrevious()
          ? this.viewState.history.getRef(this.viewState.history.currentIndex - 1)
          : null;
      this.runWithStateNotify(new ArticleTask(this, article, NavigationType.NavigationBack, articleRef, 0));
    }
  }

  /**
   * Enabled only while the dictionary is IN_TRIAL and the current article is not additional info;
   * the licence does not affect it.
   */
  public ViewState getTrialControlState() {
    ViewState newState = ViewState.gone;
    final Dictionary.State status = this.state.status;
    if ((status != null) && status.equals(Dictionary.State.IN_TRIAL))
    {
      if (!isArticleDemo(this.viewState.history.getArticle(this.viewState.history.currentIndex)))
      {
        newState = ViewState.enabled;
      }
    }
    return newState;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getSearchState(boolean next) {
    // Enabled when the current entry has a ref, the article is online, the controller is not
    // SHARE_AND_API, and a cached subtitle exists for that side; it is never checkable.
    ViewState newState = ViewState.gone;

    if (this.viewState.history.getRef(this.viewState.history.currentIndex) != null &&
            !this.viewState.offline &&
            !getControllerName("SHARE").equals(controllerName) &&
            this.getSearchText(next) != null) {
      newState = ViewState.enabled;
    }
    return new ObjectPair(newState, CheckState.uncheckable);
  }

  /**
   * Goes to the entry at the history's dictionaryIndex as a NavigationToPreviousDictionary task; a
   * negative index does nothing.
   */
  public final void navigateToPreviousDictionary() {
    if (this.viewState.history.dictionaryIndex() >= 0) {
      final ArticleHistory history = this.viewState.history;
      final int articleIndex = history.dictionaryIndex();
      final ArticleInfo article = articleIndex >= 0 ? history.getArticle(articleIndex) : null;
      final int refIndex = history.dictionaryIndex();
      final ArticleRef articleRef = refIndex >= 0 ? history.getRef(refIndex) : null;
      this.runWithStateNotify(new ArticleTask(this, article, NavigationType.NavigationToPreviousDictionary, articleRef, 0));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasSound(final String lang) {
    // A null language gives false without asking the download controller.
    if (lang != null) {
      DownloadController controller = this.downloadController;
      if (controller != null) {
        return controller.hasSound(getDictionaryId(), lang);
      }
    }
    return false;
  }

  /**
   * The print control's state, under the name this controller's own readers give getPrintStyle.
   */
  public final ObjectPair getPrintState() {
    return getPrintStyle();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getPrintStyle() {
    // Gone while search is off; during search it is enabled only when searchState.canNavigate is
    // true.
    ViewState newState = ViewState.gone;
    if (this.searchState.active) {
      newState = this.searchState.canNavigate ?
          ViewState.enabled : ViewState.disabled;
    }
    return new ObjectPair(newState, CheckState.uncheckable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean toggleMute(final boolean backward) {
    // Steps to the neighbour article through switchArticleBy with no callback; the result says
    // whether a switch happened.
    return this.switchArticleBy(backward, null);
  }

  /**
   * Starts as true and turns false only when a dictionary matching the current article's
   * dictionary has full access; no download controller or no current article leaves it true.
   */
  public final boolean isDictionaryRemoved() {
    boolean dictionaryRemoved = true;
    if (downloadController != null) {
      for (Dictionary dictionary : downloadController.getDictionaries()) {
        if ((viewState.history.getArticle(this.viewState.history.currentIndex) != null) && dictionary.id.equals(this.viewState.history.getArticle(this.viewState.history.currentIndex).dictionaryId)) {
          dictionaryRemoved = !dictionary.state.isFullAccess();
          break;
        }
      }
    }
    return dictionaryRemoved;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getAddStyle() {
    // Gone during search. Otherwise it is disabled when favorites are locked, the licence is
    // blocked or there is no favorites manager; if none of these apply, it is enabled only with a
    // current article.
    ViewState newState = ViewState.gone;

    if (!this.searchState.active) {
      if (flags.favoritesLocked || LicenseStatus.isBlocked(this.flags.licenseState) ||
          (this.favoritesManager == null)) {
        newState = ViewState.disabled;
      }
      else {
        newState = (this.viewState
            .history.getArticle(this.viewState.history.currentIndex) != null)
            ? ViewState.enabled
            : ViewState.disabled;
      }
    }
    // The check mark follows viewState.inFavorites, which updateArticleState sets.
    CheckState selectedState = this.viewState.inFavorites ?
                               CheckState.checked : CheckState.unchecked;
    return new ObjectPair(newState, selectedState);
  }

  /**
   * Read by buildHtmlParams as searchEnabled.
   */
  public boolean isSearchEnabled() {
    return false;
  }

  /**
   * Queues a SoundTask of the given type for the current article; the queue's init is asserted
   * first and its worker started only when it has no task queue yet.
   */
  public final void emitTask(final int taskType) {
    final ArticleInfo article = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    if ((this.soundManager != null) && (article != null)) {
      DictionarySoundManager sm = (DictionarySoundManager) this.soundManager;
      TaskRunner queue = ((DictionaryEngine) sm.dictionaryHost).taskRunner;
      queue.assertInitCalled();
      if (queue.taskQueue == null) {
        queue.startWorker();
      }
      queue.emitNewTask(new SoundTask(sm, article, null, null, null, taskType));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getRemoveStyle() {
    // The sound button: shown only when the article has sound, a sound manager exists and search
    // is off; it is enabled while nothing plays and the licence is not blocked, and checked while
    // sound plays.
    ViewState newState = ViewState.gone;

    if (this.viewState.soundAvailable && (this.soundManager != null) &&
        !this.searchState.active) {
      newState = (!this.flags.soundPlaying && !LicenseStatus.isBlocked(this.flags.licenseState))
          ? ViewState.enabled
          : ViewState.disabled;
    }

    CheckState selectedState = this.flags.soundPlaying ?
                               CheckState.checked : CheckState.unchecked;
    return new ObjectPair(newState, selectedState);
  }

  /**
   * addListener and removeListener under the names the article screens give them.
   */
  public final void registerListener(final ArticleView.Listener listener) {
    addListener(listener);
  }

  public final void unregisterListener(final ArticleView.Listener listener) {
    removeListener(listener);
  }

  /**
   * Adds a listener once; a token-expiry listener added after the token expired is told at once,
   * so it does not wait for the next expiry event.
   */
  public final void addListener(final ArticleView.Listener listener) {
    synchronized (this) {
      if (!this.listeners.contains(listener)) {
        this.listeners.add(listener);
      }
      if (listener instanceof OnTokenExpiredListener)
      {
        boolean tokenExpired = this.userCore != null ? ((UserCoreManagerAuth0)this.userCore).tokenExpired : false;
        if (tokenExpired) {
          ((OnTokenExpiredListener)listener).onTokenExpired();
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void showIcon(final int drawable,
                       final Context context,
                       final String title) {
    // The icon change runs through runWithStateNotify, so listeners hear about whatever state it
    // changes.
    this.runWithStateNotify(new ShowIconRunnable(this, drawable, title));
  }

  /**
   * Writes the hide/switch flag, search mode and search text under the keys bindArticleManager
   * reads; each save ignores its own exceptions, so one failure does not stop the others.
   */
  public final void saveState() {
    final Boolean hideOrSwitchValue = this.hideOrSwitch;
    final SettingsManager settings = this.settingsManager;
    if (settings != null) {
      try {
        settings.save("article_manager.hide_or_switch_blocks_initial_setting", hideOrSwitchValue, true);
      } catch (SettingsAccessException | SettingTypeException ignored) {
      }
    }
    final String searchModeKey = "article_manager.search_mode." + controllerName;
    final Boolean searchMode = this.searchState.active;
    if (settings != null) {
      try {
        settings.save(searchModeKey, searchMode, true);
      } catch (SettingsAccessException | SettingTypeException ignored) {
      }
    }
    final String searchTextKey = KeyBuilder.build("article_manager.search_text.", controllerName);
    final String searchText = this.searchState.text;
    if (settings != null) {
      try {
        settings.save(searchTextKey, searchText, true);
      } catch (SettingsAccessException | SettingTypeException ignored) {
      }
    }
    final ArticleManager manager = (ArticleManager) this.articleManager;
    final SettingsManager managerSettings = manager.settingsManager;
    if (managerSettings != null) {
      final ApplicationSettings applicationSettings = managerSettings.getSettings();
      // The manager's font scale is written to settings only when it differs, which avoids a
      // settings save on every call.
      if (manager.fontScale != applicationSettings.getTextScale()) {
        applicationSettings.setTextScale(manager.fontScale);
        try {
          manager.settingsManager.saveSettings(applicationSettings);
        } catch (SettingsFailedException | SettingsInvalidException ignored) {
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void showNotification(final Context context,
                               final int listIndex,
                               final String word,
                               final String pronunciation) {
    // Finds the article at listIndex in the current dictionary. Additional-info articles open
    // through the manager under ADDITIONAL_INFO; the rest replace the current article and keep its
    // ref.
    final ArticleInfo oldArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    final ArticleFinder finder0 = this.finder;
    if ((finder0 != null) && (oldArticle != null)) {
      final ArticleInfo article = finder0.find(oldArticle.dictionaryId, listIndex, word, pronunciation);
      if (article != null) {
        if (isArticleDemo(article)) {
          final String option = getControllerName("ADDITIONAL");
          ((ArticleManager) this.articleManager).showArticle(article, null, option, context);
        }
        else {
          this.switchArticle(article, this.viewState.history.getRef(this.viewState.history.currentIndex));
        }
      }
    }
  }

  /**
   * The text is stored even when search is off. With search on and callbacks present, old matches
   * are cleared first, and only a non-empty text starts a new async find, with matchCount -1 until
   * results arrive.
   */
  public final void setSearchText(String newText) {
    this.searchState.text = newText;
    if (this.searchState.active) {
      FindCallbacks lc = this.findCallbacks;
      if (lc != null) {
        FindController controller = (FindController) lc;
        controller.clearMatches();
        if (newText.length() > 0) {
          controller.activeMatch = 0;
          controller.matchCount = -1;
          controller.active = true;
          controller.webView.findAllAsync(newText);
          controller.notifyChanged();
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getShareStyle() {
    ViewState newState = ViewState.enabled;

    if (this.searchState.active) {
      newState = ViewState.gone;
    }

    return new ObjectPair(newState, CheckState.uncheckable);
  }

  /**
   * Reloads the controller's model data from its data source and delivers it on the main thread;
   * nothing happens without a name, a matching entry or a model.
   */
  public final void loadDictionaryData() {
    final ArticleManager manager = (ArticleManager) this.articleManager;
    final String name = this.controllerName;
    if (name != null) {
      final ArticleManager.ControllerEntry entry = (ArticleManager.ControllerEntry) manager.controllers.get(name);
      if (entry != null) {
        final ControllerModel model = entry.model;
        if (model != null) {
          final CompositeDisposable disposables = model.disposables;
          // Clearing first disposes any earlier load, so its result cannot arrive after this one.
          disposables.clear();
          final Single source = model.dataSource.load().observeOn(AndroidSchedulers.mainThread());
          final ControllerConsumer onSuccess = new ControllerConsumer(6, model);
          final ErrorConsumer onError = new ErrorConsumer(4);
          final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
          source.subscribe(observer);
          // The observer is kept in the model's disposables so the next call, or a clear, disposes
          // it.
          disposables.add(observer);
        }
      }
    }
  }

  /**
   * Recomputes every per-article field after a move, in order: find state, key, history entry,
   * favorites, sound, subtitles, dictionary data and licence.
   */
  public final void updateArticleState(final ArticleInfo article, final String articleKey) {
    final FindCallbacks callbacks = this.findCallbacks;
    // Any running find is cleared because its matches belonged to the previous article.
    if (callbacks != null) {
      ((FindController) callbacks).clearFind();
    }
    this.viewState.articleKey = articleKey;
    if (article != null) {
      this.viewState.articleTitle = article.getDisplayHeadword();
      this.viewState.offline = article.isOffline;
      this.viewState.pronunciation = article.pronunciation;
      final ArticleHistory history = this.viewState.history;
      final ArrayList items = history.entries;
      final int position = history.currentIndex;
      // Replaces the entry at currentIndex in place and keeps its ref, so currentIndex must
      // already point at a valid entry.
      items.set(position, new Pair<>(article, history.getRef(position)));
    }
    notifyArticleChanged(article);
    boolean inFavorites = this.viewState.inFavorites;
    final FavoritesManager favorites = this.favoritesManager;
    if ((favorites != null) && (article != null)) {
      // When favorites are locked or licenseState is 3, the previous inFavorites value is kept; a
      // missing manager or article resets it to false.
      if (!favorites.isLocked() && (this.flags.licenseState != 3)) {
        inFavorites = favorites.isArticleAdded(article);
      }
    }
    else {
      inFavorites = false;
    }
    this.viewState.inFavorites = inFavorites;
    // Marks the new article as not yet shown, which keeps the popup control disabled until
    // something sets the flag again.
    this.viewState.articleShown = false;
    final SoundStateNotifier sound = this.soundManager;
    this.viewState.soundAvailable = (sound != null) && (article != null) ? ((DictionarySoundManager) sound).hasSound(article) : false;
    // Built after the history entry above is replaced, so the neighbours are taken around the new
    // article.
    this.viewState.previousSubtitle = buildArticleSubtitle(false);
    this.viewState.nextSubtitle = buildArticleSubtitle(true);
    Price price = null;
    DictionaryItem dictionaryItem;
    String dictionaryTitle;
    Dictionary.State status;
    CoverProvider icon;
    if ((article != null) && ((dictionaryItem = findDictionary(article)) != null)) {
      dictionaryTitle = dictionaryItem.title.getText();
      status = dictionaryItem.state;
      icon = dictionaryItem.icon;
    }
    else {
      icon = null;
      dictionaryTitle = null;
      status = null;
    }
    final DownloadController controller = this.downloadController;
    int dictionaryIndex;
    boolean wordBaseAvailable;
    if ((controller != null) && (article != null)) {
      final Dictionary.DictionaryId id = article.dictionaryId;
      dictionaryIndex = controller.getDictionaryIndex(id);
      price = controller.getPrice(id);
      // The word base is only checked when the dictionary is in the downloaded list; otherwise it
      // counts as unavailable.
      if (findDictionary(article) != null) {
        wordBaseAvailable = isDictionaryFavoritable(id);
      }
      else {
        wordBaseAvailable = false;
      }
    }
    else {
      wordBaseAvailable = false;
      dictionaryIndex = 0;
    }
    final BlockSettings blocks = this.wordReferenceProvider;
    final boolean hasBlocks = (blocks != null) && (article != null) ? blocks.hasHideOrSwitchBlocks(article.dictionaryId) : false;
    final ArticleState articleState = this.state;
    articleState.dictionaryTitle = dictionaryTitle;
    articleState.dictionary = article != null ? article.dictionaryId : null;
    articleState.cover = icon;
    articleState.status = status;
    articleState.price = price;
    articleState.hasHideOrSwitchBlocks = hasBlocks;
    articleState.wordBaseAvailable = wordBaseAvailable;
    articleState.dictionaryIndex = dictionaryIndex;
    // The licence state goes back to 1 for each new article, which re-enables the
    // licence-dependent controls.
    this.flags.licenseState = 1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void openPurchase(androidx.fragment.app.FragmentActivity activity) {
    // Opens purchase only with an unblocked licence, an installed dictionary, a download
    // controller and a current article.
    final ArticleInfo currentArticle = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    if (!LicenseStatus.isBlocked(this.flags.licenseState)) {
      final Dictionary.State status = this.state.status;
      if ((status != null) && status.isInstalled()) {
        if ((this.downloadController != null) && (currentArticle != null)) {
          this.downloadController.showPurchase(activity, currentArticle.dictionaryId);
        }
      }
    }
  }

  /**
   * Steps to the next or previous neighbour and returns true when it switched. The optional
   * callback runs just before the switch, and only when a switch happens.
   */
  public final boolean switchArticleBy(final boolean backward,
                                       TaskRunnable listener) {
    final ArticleInfo article = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    final ArticleRef articleRef = this.viewState.history.getRef(this.viewState.history.currentIndex);
    if ((article != null) && (articleRef != null)) {
      // 1 - neighbor in the dictionary index, 2 - neighbor in the article manager's list
      int ordinal = articleRef.article.ordinal();
      if (ordinal == 1) {
        final ArticleFinder finder0 = this.finder;
        if (finder0 != null) {
          ArticleInfo neighbor = finder0.getNeighbor(article, !backward);
          if ((neighbor != null) && !neighbor.equals(article)) {
            if (listener != null) {
              listener.run();
            }
            this.switchArticle(neighbor, articleRef);
            return true;
          }
        }
      }
      else if (ordinal == 2) {
        ArticleHistory tracker = ((ArticleManager) this.articleManager).history;
        ArticleInfo neighbor = null;
        // This branch moves the manager history's currentIndex before reading the entry, and the
        // index stays moved whether or not a switch follows.
        if (!backward) {
          if (tracker.hasNext()) {
            neighbor = tracker.getArticle(++tracker.currentIndex);
          }
        }
        else if (tracker.hasPrevious()) {
          neighbor = tracker.getArticle(--tracker.currentIndex);
        }
        if ((neighbor != null) && !neighbor.equals(article)) {
          if (listener != null) {
            listener.run();
          }
          this.switchArticle(neighbor, articleRef);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ObjectPair getSearchStateRaw() {
    // A fixed pair: always gone and unchecked.
    return new ObjectPair(ViewState.gone, CheckState.unchecked);
  }

  public final void refreshSearch(final boolean searchMode) {
    // Toggles search through runWithStateNotify, so the search, print, back and share controls
    // report their new states.
    this.runWithStateNotify(new ToggleRunnable(this, searchMode, 1));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onRefresh() {
    this.runWithStateNotify(new BackgroundTaskRunner(5, this));
  }

  /**
   * Holds the monitor so the removal cannot interleave with a notification loop.
   */
  public final void removeListener(final ArticleView.Listener listener) {
    synchronized (this) {
      this.listeners.remove(listener);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void restoreState(final String indexedPropertyName,
                                 final String orderString) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void release(Context context) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void switchArticle(final ArticleInfo article,
                            final ArticleRef articleRef) {
    // Every article switch here is a Next navigation, carried out as an ArticleTask inside
    // runWithStateNotify.
    this.runWithStateNotify(new ArticleTask(this, article, NavigationType.Next, articleRef, 0));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isSearchCheckedFlag() {
    // The searched flag is compact mode; runWithStateNotify reports it as an article settings
    // change.
    return this.viewState.isCompact;
  }

  /*
   * The rest of ArticleView, from the states above.
   */

  @Override
  public void open(final ArticleInfo articleInfo, final ArticleRef articleRef) {
    this.switchArticle(articleInfo, articleRef);
  }

  @Override
  public String getTitle() {
    return this.headerState.title;
  }

  /**
   * Find in article: offered while an article is shown, checked while its search panel is open.
   */
  @Override
  public ObjectPair getHeaderStyle() {
    // Offered only with a current article and the header shown; checked while the find panel is
    // open.
    final boolean shown = (this.viewState.history.getArticle(this.viewState.history.currentIndex) != null) && this.viewState.showHeader;
    return new ObjectPair(shown ? ViewState.enabled : ViewState.gone, this.searchState.active ? CheckState.checked : CheckState.unchecked);
  }

  /**
   * Shows or hides the article screen's header.
   */
  public final void setHeaderVisible(final boolean visible) {
    // Runs through runWithStateNotify so the change happens under the same monitor as other state
    // changes.
    this.runWithStateNotify(new Runnable() {
      @Override
      public void run() {
        viewState.showHeader = visible;
      }
    });
  }

  /**
   * The footer shows the neighbour articles: it is there while either of them is.
   */
  @Override
  public ObjectPair getFooterStyle() {
    // Shown when either neighbour control is enabled, e.g. at the last entry of the index only the
    // previous one counts.
    final boolean shown = (getSearchState(false).first == ViewState.enabled) || (getSearchState(true).first == ViewState.enabled);
    return new ObjectPair(shown ? ViewState.enabled : ViewState.gone, CheckState.uncheckable);
  }

  @Override
  public ObjectPair getCloseStyle() {
    return new ObjectPair(ViewState.enabled, CheckState.uncheckable);
  }

  @Override
  public ObjectPair getSearchStyle() {
    return getSearchControlState();
  }

  @Override
  public ViewState getToolbarMode() {
    return ViewState.gone;
  }

  @Override
  public ViewState getNavMode() {
    return getSearchVisibility();
  }

  @Override
  public void setHighlight(final int index, final String text) {
    this.navigateToFoundArticle(index, text);
  }

  @Override
  public boolean onRestoreState(final String state) {
    return false;
  }

  @Override
  public ObjectPair getSpeechStyle(final boolean enabled) {
    return new ObjectPair(ViewState.gone, CheckState.uncheckable);
  }

  /**
   * The sound button: getRemoveStyle gives its state.
   */
  @Override
  public ObjectPair getPlayStyle() {
    return getRemoveStyle();
  }

  @Override
  public void setActionBar(final androidx.fragment.app.FragmentActivity fragmentHost) {
  }

  @Override
  public boolean isPlaying() {
    return this.flags.soundPlaying;
  }

  @Override
  public boolean hasSound() {
    return this.viewState.soundAvailable;
  }

  /**
   * Plays the sound of a sound link of the page from the dictionary's own sounds.
   */
  @Override
  public void playSound(final String soundPath, final String word) {
    this.setLanguages(soundPath, word);
  }

  /**
   * Offers the article's dictionary (its download) when the article could not be loaded.
   */
  @Override
  public void showDialog(final androidx.fragment.app.FragmentActivity activity) {
    final ArticleInfo article = this.viewState.history.getArticle(this.viewState.history.currentIndex);
    // Opens the dictionary screen only when the view state holds an error, a download controller
    // exists and there is a current article.
    if ((this.viewState.error != null) && (this.downloadController != null) && (article != null)) {
      this.downloadController.startDictionaryActivity(activity, article.dictionaryId);
    }
  }

  @Override
  public boolean isDark() {
    return false;
  }

  /**
   * Runs the task on the main thread, after what runs there now, telling the listeners what it
   * changed.
   */
  public final void post(final Runnable task) {
    // A new Handler on the main looper queues the task behind what is already queued;
    // runWithStateNotify then runs it with notifications.
    new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        runWithStateNotify(task);
      }
    });
  }

  /**
   * The switch of the article screen shows or hides the blocks that can be hidden or switched.
   */
  public final void onSwitchClicked() {
    this.runWithStateNotify(new Runnable() {
      @Override
      public void run() {
        // Flipping the flag changes the popup control's check state, so
        // OnPopupControlStateChangedListener listeners are told.
        hideOrSwitch = !hideOrSwitch;
      }
    });
  }

  /**
   * Receives the loaded article from the engine and runs the load step inside runWithStateNotify.
   */
  public final class NativeEngineListener
      implements BlockSettings.Listener {
    @Override
    public final void onArticle(final ArticleInfo  article,
                                final String multimediaDestinationPath,
                                final NativeHandle  nativeEngine
    ) {
      // The engine handle is stored as the finder before the runnable runs, so the load step and
      // later lookups use this engine.
      ArticleControllerBase.this.finder = nativeEngine;
      ArticleControllerBase.this.runWithStateNotify(new ArticleLoadedRunnable(ArticleControllerBase.this, article, multimediaDestinationPath, 4));
    }
  }

  /**
   * Like NativeEngineListener but it leaves finder unchanged; the article is handed to a
   * ControllerRunnable inside runWithStateNotify.
   */
  public final class DictionaryListener implements BlockSettings.Listener {
    @Override
    public final void onArticle(final ArticleInfo  article,
                                final String multimediaDestinationPath,
                                final NativeHandle  nativeEngine) {
      ControllerRunnable notifyArticle = new ControllerRunnable(ArticleControllerBase.this, article, multimediaDestinationPath);
      runWithStateNotify(notifyArticle);
    }
  }

  /**
   * Turns find changes into a TaskRunnable run inside runWithStateNotify; the controller field
   * lets that runnable reach the outer controller.
   */
  public final class ControllerListener
      implements FindCallbacks.Listener {
    public final ArticleControllerBase controller = ArticleControllerBase.this;
    @Override
    public final void onFindChanged() {
      final TaskRunnable runnable = new TaskRunnable(4, this);
      ArticleControllerBase.this.runWithStateNotify(runnable);
    }
  }

  /**
   * Each favorites change runs a FavoritesRunnable inside runWithStateNotify, so the add control
   * state is compared and reported.
   */
  public final class FavoritesListener
      implements FavoritesStateListener {
    @Override
    public final void onChanged() {
      final FavoritesRunnable runnable = new FavoritesRunnable(5, ArticleControllerBase.this);
      ArticleControllerBase.this.runWithStateNotify(runnable);
    }
  }

  /**
   * Each sound state change runs a BackgroundTaskRunner inside runWithStateNotify, so the sound
   * button state is compared and reported.
   */
  public final class SoundListener
      implements SoundStateNotifier.StateListener {
    public final ArticleControllerBase controller = ArticleControllerBase.this;
    @Override
    public final void onStateChanged() {
      final BackgroundTaskRunner runnable = new BackgroundTaskRunner(6, this);
      ArticleControllerBase.this.runWithStateNotify(runnable);
    }
  }

  /**
   * Reloads the current article when the dictionary list changes in a way that affects it.
   */
  public final class DictionaryListChangeListener
      implements DownloadController.DictionaryListListener {
    @Override
    public final void onDictionaryListChanged() {
      final ArticleHistory history = ArticleControllerBase.this.viewState.history;
      final ArticleInfo article = history.getArticle(history.currentIndex);

      // A blocked licence or no current article skips the check, as does a dictionary that is no
      // longer listed.
      if (LicenseStatus.isBlocked(ArticleControllerBase.this.flags.licenseState) || (article == null)) {
        return;
      }
      final DictionaryItem od = findDictionary(article);
      if (od == null) {
        return;
      }
      // The status is compared by reference and the word base recomputed; a difference in either
      // reopens the same article with its ref, which runs updateArticleState again.
      if (ArticleControllerBase.this.state.status != od.state ||
          ArticleControllerBase.this.state.wordBaseAvailable !=
          isDictionaryFavoritable(od.id)) {
        ArticleHistory ah = ArticleControllerBase.this.viewState.history;
        ArticleControllerBase.this.switchArticle(article, ah.getRef(ah.currentIndex));
      }
    }
  }
}
