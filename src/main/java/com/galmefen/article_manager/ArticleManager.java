/*
 * Keeps one ControllerEntry per controller id in a TreeMap, creating an entry on first lookup and
 * building that id's controller the first time getController asks for it. canShowArticle and
 * showArticle act only on ids already in the map; showArticle may start an activity for the entry
 * before the controller opens the article. The text scale is clamped to the settings range, and
 * only a real change makes ArticleRefreshListener2 listeners refresh; onSettingsChanged feeds
 * settings into it. openArticleByUrl resolves an article through WordReferenceProvider and hands
 * it to showArticle.
 */
package com.galmefen.article_manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.article.list2.HistoryModel;
import search.ArticleListState;
import navigation.NavigationBridge;
import app.observable.LimitedCollection;
import app.observable.SearchCollectionView;
import search.WordReferenceProvider;
import com.galmefen.analytics.Analytics;

import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class ArticleManager extends ArticleManager2 implements ApplicationSettingsListener {

    /**
     * Per-id record. controllerClass and fallbackActivity choose the activity showArticle starts,
     * and getController builds controller lazily. lastLanguage holds the default-locale language
     * seen on the last getController call. intentStarted is set once the controllerClass activity
     * has been started, and blocks further launches of it.
     */
    public static final class ControllerEntry {
        public Class controllerClass = null;
        public Class<Activity> launcherActivity = null;
        public Class<Activity> fallbackActivity = null;
        public ArticleControllerBase controller = null;
        public ArticleSearchPresenter articleScreen = null;
        public ArticleViewer viewer = null;
        public String lastLanguage = null;
        public boolean intentStarted = false;
        public ControllerModel model = null;
    }

    /**
     * Holds the cache key of the last list that ArticleSearchPresenter.buildArticleList built; a
     * new key triggers a rebuild.
     */
    public static final class LastQuery {
        public String query;
    }

    /**
     * Clamps the scale into the MIN_TEXT_SCALE to MAX_TEXT_SCALE range, so a request above the
     * maximum stores the maximum. Listeners are told only when the stored value changed: repeating
     * the current scale, or sending two out-of-range values that clamp to the same bound, notifies
     * nobody. Controllers that already exist keep their viewSettings.textScale; getController
     * copies the scale only when it builds a controller.
     */
    @Override
    public final void setTextSize(float scale) {
        final float oldScale = this.fontScale;
        this.fontScale = Math.min(ApplicationSettings.MAX_TEXT_SCALE, Math.max(ApplicationSettings.MIN_TEXT_SCALE, scale));
        if (oldScale != fontScale) {
            Iterator it = listeners.iterator();
            while(true) {
                if (!it.hasNext()) {
                    break;
                }
                ArticleManagerListener listener = (ArticleManagerListener) it.next();
                // Only listeners that implement ArticleRefreshListener2 are told; other entries in
                // the list are skipped.
                if(listener instanceof ArticleRefreshListener2) {
                    ArticleRefreshListener2 chl = (ArticleRefreshListener2) listener;
                    chl.onRefresh();
                }
            }
        }
    }

    /**
     * Raw list; setTextSize casts every element to ArticleManagerListener, so only objects of that
     * type may be added.
     */
    public final ArrayList listeners = new ArrayList<>();

    /**
     * Collaborators passed to each controller when it is constructed. getController reads them at
     * that moment, so they must be set before the first getController call for an id.
     */
    public UserCoreManager userCore = null;
    public DownloadController dictionaryManager = null;
    public SoundStateNotifier soundManager = null;
    public FavoritesManager favoritesManager = null;
    public HistoryModel contentProvider = null;
    public SettingsManager settingsManager = null;
    public Analytics statisticsManager = null;
    public WordReferenceProvider wordReferenceProvider = null;
    public NavigationBridge searchManager = null;

    /**
     * Raw TreeMap from controller id to ControllerEntry, iterated in id order; getActivityClass
     * depends on that order.
     */
    public final TreeMap controllers = new TreeMap();

    public final ArticleHistory historyTracker;
    /**
     * The history under the name the controllers give it.
     */
    public final ArticleHistory history;
    /**
     * Shared result holder into which ArticleSearchPresenter.buildArticleList swaps new search
     * results, so presenters built on this manager share one list.
     */
    public final LimitedCollection<SearchCollectionView<ArticleInfo, ArticleListState>, Boolean> articleListStore = new LimitedCollection<>();
    public final LastQuery lastQuery = new LastQuery();
    /**
     * Current text scale. setTextSize keeps it within the settings range, and getController copies
     * it into new controllers, except for the QUIZ_ARTICLE_CONTROLLER_ID one.
     */
    public float fontScale = 1.0F;

    public ArticleManager() {
        // historyTracker and history are the same instance, so either name reaches the same
        // history.
        historyTracker = new ArticleHistory();
        history = historyTracker;
    }

    /**
     * The screen that opened the picture screen (ImageArticleActivityOALD10), which its Up returns to.
     */
    static java.lang.ref.WeakReference<Activity> imageParent;

    /**
     * The picture screen's Up: brings back the screen that opened the picture; what is above it
     * closes.
     */
    public static void navigateUp() {
        // An unset field or a cleared weak reference makes Up do nothing.
        Activity parent = imageParent != null ? imageParent.get() : null;
        if (parent != null) {
            // CLEAR_TOP with SINGLE_TOP brings the existing instance of the parent's class to the
            // front and finishes the activities above it, instead of creating a new instance.
            parent.startActivity(new Intent(parent, parent.getClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /**
     * Checks before calling setTextSize, which compares again after clamping. A setting above the
     * maximum, while the scale already sits at the maximum, reaches setTextSize but notifies
     * nobody.
     */
    @Override
    public final void onSettingsChanged(ApplicationSettings settings) {
        final float newScale = settings.getTextScale();
        if (this.fontScale != newScale) {
            this.setTextSize(newScale);
        }
    }

    /**
     * Returns the launcherActivity of the first entry, in id order, that has one. Entries without
     * a launcher are skipped, and the result is null when no entry has one.
     */
    @Override
    public final Class<Activity> getActivityClass() {
        Iterator it = controllers.entrySet().iterator();
        while(true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry entry2 = (Map.Entry) it.next();
            ControllerEntry entry = (ControllerEntry) entry2.getValue();
            if (entry.launcherActivity != null) {
                return entry.launcherActivity;
            }
        }

        return null;
    }

    /**
     * Records the activity class only on the first call for an id; later calls keep that first
     * class. It also creates the entry if needed, which makes the id known to canShowArticle and
     * showArticle.
     */
    @Override
    public final void launchActivity(Class activity, String controllerId) {
        ControllerEntry controllerEntry = getControllerEntry(controllerId);
        if (controllerEntry.controllerClass == null) {
            controllerEntry.controllerClass = activity;
        }
    }

    /**
     * Get-or-create: the first call for an id inserts an empty entry, so any lookup through this
     * method registers the id in controllers.
     */
    public final ControllerEntry getControllerEntry(String controllerId) {
        ControllerEntry controller = (ControllerEntry) controllers.get(controllerId);
        if(controller != null) {
            return controller;

        } else {
            controller = new ControllerEntry();
            controllers.put(controllerId, controller);
            return controller;
        }
    }

    /**
     * Builds the controller on the first call for an id. On later calls, if the default locale's
     * language differs from the one recorded last time, the existing controller is reloaded. The
     * language is recorded on every call. Example: a first call under "en" builds the controller
     * and records "en"; a later call under "de" reloads it and records "de"; another call under
     * "de" only returns it.
     */
    @Override
    public final ArticleView getController(String controllerId) {
        ControllerEntry openResult = getControllerEntry(controllerId);
        String language = Locale.getDefault().getLanguage();
        ArticleControllerBase controller;
        if (openResult.controller == null) {


            // The first group of six ids shares one controller kind. Each id still gets its own
            // instance, because entries are keyed by id.
            if ("OALD_CONTROLLER".equals(controllerId) || "OALD_ADDITIONAL_INFO".equals(controllerId) || "OALD_SHARE_AND_API".equals(controllerId) || "CONTROLLER_ID_PRACTICE_PRONUNCIATION".equals(controllerId) || "OALD_CONTROLLER_ID_WORD_OF_THE_DAY".equals(controllerId) || "OALD_CONTROLLER_ID_QUIZ".equals(controllerId)) {
                UserCoreManager userCore = this.userCore;
                DownloadController dictionaryManager = this.dictionaryManager;
                SoundStateNotifier soundManager = this.soundManager;
                FavoritesManager favoritesManager = this.favoritesManager;
                HistoryModel contentProvider = this.contentProvider;
                SettingsManager settingsManager = this.settingsManager;
                WordReferenceProvider wordReferenceProvider = this.wordReferenceProvider;
                NavigationBridge searchManager = this.searchManager;

                controller = new OaldController(this, controllerId, userCore, dictionaryManager, soundManager, favoritesManager, contentProvider, settingsManager, wordReferenceProvider, searchManager);
                ArticleControllerBase.bindArticleManager(controller);
                // A new controller starts with the manager's current scale.
                controller.viewSettings.textScale = this.fontScale;
            } else {
                // Negated checks: an id outside this bilingual group goes on to the SQLite group
                // test, while an id inside it reaches the final else and gets a
                // BilingualController.
                if (!"BILINGUAL_CONTROLLER".equals(controllerId) && !"BILINGUAL_CONTROLLER_ID_ADDITIONAL_INFO".equals(controllerId) && !"BILINGUAL_CONTROLLER_ID_SHARE".equals(controllerId) && !"BILINGUAL_CONTROLLER_ID_PRACTICE_PRONUNCIATION".equals(controllerId) && !"BILINGUAL_CONTROLLER_ID_QUIZ".equals(controllerId))
                {
                    // In the same way, an id outside the SQLite group reaches the quiz-article
                    // test. Any remaining id, including one not listed anywhere, gets a
                    // SoundArticleController, so every id yields a controller.
                    if (!"BILINGUAL_SQLITE_CONTROLLER".equals(controllerId) && !"BILINGUAL_SQLITE_CONTROLLER_ID_ADDITIONAL_INFO".equals(controllerId) && !"BILINGUAL_SQLITE_CONTROLLER_ID_SHARE".equals(controllerId) && !"BILINGUAL_SQLITE_CONTROLLER_ID_PRACTICE_PRONUNCIATION".equals(controllerId) && !"BILINGUAL_SQLITE_CONTROLLER_ID_QUIZ".equals(controllerId))
                        if ("QUIZ_ARTICLE_CONTROLLER_ID".equals(controllerId)) {
                            UserCoreManager userCore = this.userCore;
                            DownloadController dictionaryManager = this.dictionaryManager;
                            SoundStateNotifier soundManager = this.soundManager;
                            FavoritesManager favoritesManager = this.favoritesManager;
                            HistoryModel contentProvider = this.contentProvider;
                            SettingsManager settingsManager = this.settingsManager;
                            WordReferenceProvider wordReferenceProvider = this.wordReferenceProvider;
                            NavigationBridge searchManager = this.searchManager;

                            // This is the one controller kind here whose viewSettings.textScale is
                            // not set from fontScale.
                            controller = new EmptyArticleViewModel(this, controllerId, userCore, dictionaryManager, soundManager, favoritesManager, contentProvider, settingsManager, wordReferenceProvider, searchManager);
                            ArticleControllerBase.bindArticleManager(controller);
                        } else {
                            UserCoreManager userCore = this.userCore;
                            DownloadController dictionaryManager = this.dictionaryManager;
                            SoundStateNotifier soundManager = this.soundManager;
                            FavoritesManager favoritesManager = this.favoritesManager;
                            HistoryModel contentProvider = this.contentProvider;
                            SettingsManager settingsManager = this.settingsManager;
                            WordReferenceProvider wordReferenceProvider = this.wordReferenceProvider;
                            NavigationBridge searchManager = this.searchManager;

                            controller = new SoundArticleController(this, controllerId, userCore, dictionaryManager, soundManager, favoritesManager, contentProvider, settingsManager, wordReferenceProvider, searchManager);
                            ArticleControllerBase.bindArticleManager(controller);
                            controller.viewSettings.textScale = this.fontScale;
                        }

                    else {
                        UserCoreManager userCore = this.userCore;
                        DownloadController dictionaryManager = this.dictionaryManager;
                        SoundStateNotifier soundManager = this.soundManager;
                        FavoritesManager favoritesManager = this.favoritesManager;
                        HistoryModel contentProvider = this.contentProvider;
                        SettingsManager settingsManager = this.settingsManager;
                        WordReferenceProvider wordReferenceProvider = this.wordReferenceProvider;
                        NavigationBridge searchManager = this.searchManager;

                        controller = new BilingualSqliteController(this, controllerId, userCore, dictionaryManager, soundManager, favoritesManager, contentProvider, settingsManager, wordReferenceProvider, searchManager);
                        ArticleControllerBase.bindArticleManager(controller);
                        controller.viewSettings.textScale = this.fontScale;
                    }
                }
                else {
                    UserCoreManager userCore = this.userCore;
                    DownloadController dictionaryManager = this.dictionaryManager;
                    SoundStateNotifier soundManager = this.soundManager;
                    FavoritesManager favoritesManager = this.favoritesManager;
                    HistoryModel contentProvider = this.contentProvider;
                    SettingsManager settingsManager = this.settingsManager;
                    WordReferenceProvider wordReferenceProvider = this.wordReferenceProvider;
                    NavigationBridge searchManager = this.searchManager;

                    controller = new BilingualController(this, controllerId, userCore, dictionaryManager, soundManager, favoritesManager, contentProvider, settingsManager, wordReferenceProvider, searchManager);
                    ArticleControllerBase.bindArticleManager(controller);
                    controller.viewSettings.textScale = this.fontScale;
                }
            }

            // Stored only after construction returns; if a constructor throws, the entry keeps a
            // null controller and the next call builds again.
            openResult.controller = controller;

        } else if(!TextUtils.equals(language, openResult.lastLanguage)) {
            openResult.controller.reload();
        }
        openResult.lastLanguage = language;
        return openResult.controller;
    }

    /**
     * Opens the article rather than only checking, but only for an id already registered through
     * launchActivity or getControllerEntry. getController makes sure the controller exists first.
     * For an unknown id it returns false and adds nothing to the map.
     */
    @Override
    public final boolean canShowArticle(ArticleInfo id, ArticleRef articleRef, String controllerId) {
        boolean result = false;

        if(this.controllers.get(controllerId) != null) {
            this.getController(controllerId);
            if(getControllerEntry(controllerId).controller != null) {
                getControllerEntry(controllerId).controller.open(id, articleRef);
                result = true;
            }
        }

        return result;
    }

    /**
     * Handles only ids already in controllers, and returns true for them even when no activity is
     * started. When controllerClass is an Activity subclass, that activity is started once, with
     * the id as the CONTROLLER_ID extra. Otherwise the fallbackActivity is started if it is an
     * Activity subclass and intentStarted is still false.
     */
    @Override
    public final boolean showArticle(ArticleInfo id, ArticleRef articleRef, String controllerId, Context context) {
        boolean result = false;

        if(controllers.get(controllerId) != null) {

            this.getController(controllerId);
            ControllerEntry entry = getControllerEntry(controllerId);
            ArticleControllerBase controller;
            result = true;

            if (entry.controllerClass != null) {
              // controllerClass is a raw Class set by launchActivity; isAssignableFrom keeps a
              // non-activity class out of the Intent.
              if (!entry.intentStarted && Activity.class.isAssignableFrom(entry.controllerClass)) {
                Intent intent = new Intent(context, entry.controllerClass);
                intent.putExtra("CONTROLLER_ID", controllerId);
                context.startActivity(intent);
                entry.intentStarted = true;
              }
            } else {
                if(entry.fallbackActivity != null && !entry.intentStarted && Activity.class.isAssignableFrom(entry.fallbackActivity)) {
                    Intent intent = new Intent(context, entry.fallbackActivity);
                    intent.putExtra("CONTROLLER_ID", controllerId);
                    context.startActivity(intent);
                }
            }

            // startActivity returns before the new activity runs, so open is called on the
            // controller right after the launch request.
            controller = getControllerEntry(controllerId).controller;
            if (controller != null) {
              controller.open(id, articleRef);
            }
        }

        return result;
    }

    /**
     * Opens an article the engine looked up for another app (ArticleEngine2.loadArticle: its
     * dictionary, headword and, as data, "listId:index") on the share/API screen; source names the
     * caller. False when the article is no longer found.
     */
    public final boolean openArticleByUrl(Article article, String source, Activity activity) {
        // Decodes the data bytes as UTF-8 and keeps only the text before the first colon. For
        // example, "12:5" gives list id 12, and the index 5 is not used. A non-numeric prefix
        // makes parseInt throw NumberFormatException.
        String listId = new String(article.getData(), StandardCharsets.UTF_8).split(":")[0];
        ArticleInfo info = wordReferenceProvider.find(article.getDictionary(), Integer.parseInt(listId), article.getTitle(), null);
        // Short-circuit: showArticle runs only when find returned an article. It also returns
        // false while the share/API id has no entry in controllers.
        return info != null && showArticle(info, null, "OALD_SHARE_AND_API", activity);
    }
}
