/*
 * Serves as the central NavigationController2 the navigation UI talks to. It wraps optional
 * collaborators: download controller, settings manager, user core manager, news store,
 * word-of-the-day and hint managers, selection observer and article actions. Most methods fall
 * back to an empty or false result when the one they need is null. Shared state goes out through
 * Rx subjects: font size seeded from settings, a boolean flag, hint requests and data-loading
 * events. Listeners sit in the weakly held set fontSizeState and receive callbacks by type:
 * NewsListener on news refresh, DictionaryListListener on list changes, AuthListener on login, and
 * every listener on token expiry. Several methods cast collaborators to concrete types such as
 * UserCoreManagerAuth0, NewsStorage and DictionarySelectionListener.
 */
package com.galmefen.navigation_manager;

import navigation.NavigationBridge;

import app.search.ui.ControllerFactory;
import app.search.ui.ControllerRegistry;
import app.search.ui.SearchController;

import app.errors.SettingsFailedException;
import app.errors.SettingsInvalidException;
import settings.SettingWriteException;
import settings.SettingsAccessException;

import groups.DictionaryGroupType;

import app.hint.HintType;
import app.hint.PendingHint;

import core.ControllerHolder;

import com.galmefen.dictionary_manager.DictionaryEntry;

import app.ui.NavigationRegistry;
import app.ui.TaskRunnable;

import app.news.MarkNewsReadTask;
import app.news.SettingsStore;
import app.news.NewsStorage;
import app.news.Refreshable;


import app.navigation.ArticleActions;
import screens.ScreenType;

import dictionary.selection.DictionarySelectionListener;
import dictionary.selection.DictionarySelectionState;
import dictionary.selection.SelectionObserverBase;

import app.darkmode.ThemeManager;

import dictionary.selection.components.Viewer;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DictionaryManager;
import com.galmefen.dictionary_manager.DictionaryManager2;
import com.galmefen.dictionary_manager.DictionaryItem;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.settings_manager.ApplicationSettingsListener;
import com.galmefen.settings_manager.SettingsManager;
import com.galmefen.user_core_manager.UserCoreManager;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;
import com.galmefen.word_of_day.WotDItem;
import com.galmefen.word_of_day.WotDItemsLoadHandler;
import com.galmefen.word_of_day.WotDManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableEmpty;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

@SuppressWarnings("unused")
public class NavigationController implements NavigationController2,
        Refreshable, DownloadController.DownloadControllerListener, ApplicationSettingsListener, UserCoreManager.TokenExpiryListener {

    /**
     * When null, showHint returns false and openFullScreen runs its action immediately.
     */
    public final NavigationBridge hintManager;

    public final DownloadController downloadController;

    @SuppressWarnings("FieldCanBeLocal")
    public final NavigationRegistry registry;
    public final UserCoreManager userCoreManager;
    public final SettingsManager settingsManager;

    public final ControllerFactory controllerFactory;
    public final SettingsStore newsSource;
    public final SelectionObserverBase selectionObserver;

    public final NavigationBridge wotdManager;
    public final ArticleActions articleActions;

    /**
     * Dictionary pack fetched from the download controller under a fixed tag in the constructor.
     * While it is null, getDictionaries returns an empty list and isWordBaseEnabled returns false.
     */
    public DictionaryManager navigationTag;
    /**
     * The screen recorded through setLastScreen; getLastScreen returns it and saveLastScreen
     * persists it under LAST_SCREEN.
     */
    public ScreenType currentScreen = null;

    /**
     * The main activity's navigation UI, told when the dictionary list changes.
     */
    public BaseNavigationUi navigationUi;

    /**
     * True while the tablet shows a screen alone in the detail pane, with no list beside it.
     */
    public boolean tabletMode;

    /**
     * Starts at the default size and is then replaced by the saved size in the constructor. Being
     * a BehaviorSubject, it hands the latest size to each new subscriber.
     */
    public final BehaviorSubject<Float> fontSize = BehaviorSubject
            .createDefault(ApplicationSettings.DEFAULT_FONT_SIZE);

    /**
     * Starts false; setBooleanState emits into it and getBooleanState exposes it.
     */
    public final BehaviorSubject<Boolean> boolState = BehaviorSubject.createDefault(Boolean.FALSE);

    /**
     * openFullScreen emits here when a full-screen hint is due; subscribers get it through
     * getRefreshStream.
     */
    public final PublishSubject<Pair<HintType, PendingHint>> articleOpenRequests = PublishSubject.create();

    /**
     * A PublishSubject replays nothing, so a subscriber only sees setLoading calls made after it
     * subscribed.
     */
    public final PublishSubject<Boolean> dataLoading = PublishSubject.create();

    /**
     * Listener set backed by a WeakHashMap, so registering does not keep a listener alive. Adding
     * the same listener twice leaves one entry.
     */
    public final Set<Listener> fontSizeState = Collections.
            newSetFromMap(new WeakHashMap<Listener, Boolean>(2));

    /**
     * Registers this controller with the download controller, the news source, the settings
     * manager and the auth manager's listener list, then fetches the navigation pack.
     */
    public NavigationController(DownloadController downloadController,
                                UserCoreManager userCoreManager, ControllerFactory controllerFactory, SettingsStore newsSource,
                                SelectionObserverBase selectionObserver, ThemeManager themeStore, NavigationBridge wotdManager,
                                SettingsManager settingsManager, NavigationBridge hintManager, ArticleActions articleActions) {
        this.downloadController = downloadController;
        this.userCoreManager = userCoreManager;
        this.controllerFactory = controllerFactory;
        this.newsSource = newsSource;
        this.selectionObserver = selectionObserver;
        this.registry = ControllerHolder.getNavigationRegistry();
        this.wotdManager = wotdManager;
        this.settingsManager = settingsManager;
        this.hintManager = hintManager;
        this.articleActions = articleActions;
        if(this.downloadController != null) this.downloadController.addDictionaryListener(this);
        if(this.newsSource != null) this.newsSource.addListener(this);
        if(this.settingsManager != null) {
            this.settingsManager.addListener(this);
            // Pushes the saved font size right after registering for settings changes, so
            // subscribers start from the stored value rather than the default.
            fontSize.onNext(this.settingsManager.getSettings().getFontSize());
        }
        if(this.downloadController != null){
            navigationTag = this.downloadController.getDictionaryPack("NAVIGATION_CONTROLLER_TAG");
        }
        if(this.userCoreManager != null) {
            // Requires the user core manager to be a UserCoreManagerAuth0; any other
            // implementation throws ClassCastException.
            UserCoreManagerAuth0 auth = (UserCoreManagerAuth0) userCoreManager;
            auth.listeners.add(this);
            if(auth.loggedIn) {
                notifyListeners();
            }
        }
    }

    @Override
    public final void setLoading(boolean state){
        dataLoading.onNext(state);
    }


    @Override
    public final void onSettingsChanged(@NonNull ApplicationSettings settings) {
        // getValue is never null because the subject was seeded with a default. Emitting only on
        // change means saving 16f over a stored 16f sends nothing to subscribers.
        if(!fontSize.getValue().equals(settings.getFontSize())){
            fontSize.onNext(settings.getFontSize());
        }
    }


    @Override
    public final List<String> getDictionaryIds() {
        return downloadController.getActivatedKeys();
    }

    @Override
    public final boolean showHint(HintType hintType, FragmentManager fragmentManager, PendingHint pendingHint) {
        if(hintManager != null) return hintManager.showHint(hintType, fragmentManager, pendingHint);
        return false;
    }

    @NonNull
    @Override
    public final Observable<Pair<HintType, PendingHint>> getRefreshStream() {
        return articleOpenRequests;
    }

    @Override
    public final Observable<Integer> getWotDCounterState() {
        // Maps the manager's item stream through WotDItemsLoadHandler to an Integer stream.
        // Without a manager, the returned empty observable completes at once with no value.
        if(wotdManager != null){
            WotDManager manager = (WotDManager) wotdManager;
            WotDItemsLoadHandler loadHandler = new WotDItemsLoadHandler(manager);
            return new ObservableMap<>(manager.wotDItems, loadHandler);
        } else return (Observable<Integer>) (Observable) ObservableEmpty.INSTANCE;
    }

    @Override
    public final void onWotDItem(WotDItem item) {
        if(wotdManager != null) wotdManager.setActiveItem(item);
    }

    @Override
    public final void openNews(int index) {
        if(newsSource != null) {
            NewsStorage newsStorage = (NewsStorage) newsSource;
            // The NewsItem screen is posted first, and the article is marked read on a later pass
            // of this thread's Looper. new Handler() needs the calling thread to have a Looper.
            newsStorage.articleActions.post(ScreenType.NewsItem);
            new Handler().post(new MarkNewsReadTask(newsStorage, index));
        }
    }

    @Override
    public final void refresh() {
        // Refreshable callback from the news source, forwarded only to NewsListener entries.
        for(Listener listener : fontSizeState){
            if(listener instanceof NewsListener){
                ((NewsListener) listener).onNewsUpdated();
            }
        }
    }

    @Override
    public Observable<Integer> getNewsCount() {
        if(newsSource != null) {
            return ((NewsStorage) newsSource).unreadCount;
        }
        // Without a news store, subscribers get a single zero.
        return Observable.just(0);
    }

    @Override
    public final Observable<Pair<ScreenType, Bundle>> getNewsState() {
        // Returns null when there are no article actions, so callers must check.
        if(articleActions != null) return articleActions.getResultSubject();
        return null;
    }

    @Override
    public final void saveScreenData(ScreenType tag, Bundle data) {
        if(articleActions != null) articleActions.postEvent(tag, data);
    }

    /**
     * Copies the download controller's selected dictionary and direction into the live selection
     * state. It does nothing when nothing is selected or no selection state exists.
     */
    @Override
    public final void updateCurrentDirection() {
        if(selectionObserver != null && downloadController != null){
            DictionaryAndDirection currentDirection = downloadController
                    .getSelectedDictionaryAndDirection();
            if(currentDirection == null) return;
            Dictionary.DictionaryId dictionaryId = currentDirection.getDictionaryId();
            Dictionary.Direction direction = currentDirection.getDirection();
            DictionarySelectionListener listener = (DictionarySelectionListener) selectionObserver;
            DictionarySelectionState selection = listener.currentSelection.get();
            if(selection != null) selection.select(dictionaryId, direction);
        }
    }

    @Override
    public final void selectDirection(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction) {
        if(selectionObserver != null){
            DictionarySelectionListener listener = (DictionarySelectionListener) selectionObserver;
            DictionarySelectionState selection = listener.currentSelection.get();
            if(selection != null) {
                selection.select(dictionaryId, direction);
                // the dirty flag survives the reset
                boolean dirty = selection.dirty;
                // Unlike resetSelection, the dirty flag ends up as it was before the select call,
                // and only then are the views refreshed.
                selection.clearDirty();
                selection.dirty = dirty;
                selection.refreshViews();
            }
        }
    }

    @Override
    public final void addListener(@NonNull Listener listener) {
        fontSizeState.add(listener);
        // A listener that registers after login still gets onLoggedIn immediately, so it does not
        // depend on a later notifyListeners call.
        if(listener instanceof AuthListener && isLoggedIn()){
            ((AuthListener) listener).onLoggedIn();
        }
    }

    public final void setNavigationUi(BaseNavigationUi navigationUi) {
        this.navigationUi = navigationUi;
    }

    @Override
    public final void setTabletMode(boolean tabletMode) {
        this.tabletMode = tabletMode;
    }

    @Override
    public final void onDictionaryListChanged() {
        // The navigation UI is told first, then each DictionaryListListener in the set.
        if (navigationUi != null) navigationUi.onListChanged();
        for(Listener listener : fontSizeState){
            if(listener instanceof DictionaryListListener){
                ((DictionaryListListener) listener).onListChanged();
            }
        }
    }

    @Override
    public final boolean isDictionaryPurchased() {
        // Returns false with no download controller, in all-dictionaries mode, with no selection,
        // or when the dictionary isn't found; otherwise it returns isTrialAvailable for the
        // dictionary's id.
        if(downloadController != null){
            DictionaryItem dictionary = null;
            if (downloadController == null || getCurrentDictionaryId() == null) {
                dictionary = null;
            } else {
                dictionary = downloadController.findDictionary(getCurrentDictionaryId());
            }
            if(dictionary != null){
                return downloadController.isTrialAvailable(dictionary.id);
            }
        }
        return false;
    }

    @NonNull
    @Override
    public final BehaviorSubject<Float> getFontSizeState() {
        return fontSize;
    }

    @NonNull
    @Override
    public final BehaviorSubject<Boolean> getBooleanState() {
        return boolState;
    }

    @NonNull
    @Override
    public final Observable<Boolean> getUserDictionariesState() {
        if(downloadController != null){
            return downloadController.getSelectionChanged();
        }
        // Falls back to an empty observable that completes without emitting.
        return (Observable<Boolean>) (Observable) ObservableEmpty.INSTANCE;
    }

    @Override
    public final void setFontSize(float fontSize) {
        ApplicationSettings appSettings = getApplicationSettings();
        if(appSettings != null) {
            // The change is made on the settings object from the manager and then saved; save
            // failures are swallowed, and nothing happens when there are no settings.
            appSettings.setFontSize(fontSize);
            try {
                if (settingsManager != null) {
                    settingsManager.saveSettings(appSettings);
                }
            } catch (SettingsFailedException | SettingsInvalidException ignore) {}
        }
    }

    /**
     * Keeps the tablet's list/detail split where the user left it. Like setFontSize, save errors
     * are ignored and nothing happens without settings.
     */
    @Override
    public final void saveSlideOffset(float offset) {
        ApplicationSettings appSettings = getApplicationSettings();
        if(appSettings != null) {
            appSettings.setSlideRatio(offset);
            try {
                settingsManager.saveSettings(appSettings);
            } catch (SettingsFailedException | SettingsInvalidException ignore) {}
        }
    }

    @Override
    public final void setBooleanState(boolean state) {
        boolState.onNext(state);
    }

    /**
     * Only posts the screen to the article actions; it leaves currentScreen, the value
     * saveLastScreen persists, unchanged.
     */
    @Override
    public final void setCurrentScreen(ScreenType item) {
        if (articleActions != null) articleActions.post(item);
    }

    @Nullable
    @Override
    public final Dictionary.DictionaryId getCurrentDictionaryId() {
        // Returns null in all-dictionaries mode or when nothing is selected, so a null result
        // doesn't always mean there is no download controller.
        if(downloadController != null){
            if(!downloadController.isAllDictionariesSelected()){
                DictionaryAndDirection dictionaryAndDirection = downloadController.
                        getSelectedDictionaryAndDirection();
                if(dictionaryAndDirection != null){
                    return dictionaryAndDirection.getDictionaryId();
                }
            }
        }
        return null;
    }

    @Override
    public final void openDictionaryWithDirection(@NonNull FragmentActivity activity, @NonNull Dictionary.DictionaryId dictionaryId) {
        if(downloadController != null){
            downloadController.openDictionaryWithDirection(activity, dictionaryId);
        }
    }

    @Override
    public final List<Dictionary> getDictionaryList() {
        // Falls back to an empty immutable list when there is no download controller.
        List<Dictionary> dictionaries = Collections.emptyList();
        if(downloadController != null){
            dictionaries = downloadController.getAvailableDictionaries();
        }
        return dictionaries;
    }

    @Override
    public final List<Dictionary> getDictionaries() {
        List<Dictionary> dictionaries = Collections.emptyList();
        // Each call adds a MY_DICTIONARIES group processor to the pack before reading it, then
        // returns a fixed-size list view over the pack's array.
        if(downloadController != null && navigationTag != null) {
            navigationTag.addDictionaryGroup(((DictionaryManager2) downloadController).getDictionaryNotifier().createProcessor(
                    DictionaryGroupType.MY_DICTIONARIES));
            dictionaries = Arrays.asList(navigationTag.getDictionaries());
        }
        return dictionaries;
    }

    @Override
    public final void resetSelection(String tag) {
        if(selectionObserver != null){
            DictionarySelectionListener listener = (DictionarySelectionListener) selectionObserver;
            DictionarySelectionState selection = listener.currentSelection.get();
            if(selection != null) {
                // Resets every viewer and clears the dirty flag, unlike selectDirection, which
                // keeps it, before redrawing.
                for(Viewer viewer : selection.viewers) viewer.reset();
                selection.clearDirty();
                selection.refreshViews();
            }
        }
    }

    @Override
    public final DeletedSdc[] getDeletedDictionaries() {
        if(downloadController != null) return downloadController.getDeletedSdcs();
        // Returns an empty array rather than null, so callers can iterate without a check.
        return new DeletedSdc[0];
    }

    @Override
    public final ApplicationSettings getApplicationSettings() {
        if(settingsManager == null) return null;
        return settingsManager.getSettings();
    }

    @Override
    public void saveLastScreen() {
        // Does nothing until a screen has been recorded with setLastScreen; write errors are
        // printed and not rethrown.
        if(settingsManager != null && currentScreen != null) {
            try {
                settingsManager.setSetting("LAST_SCREEN", currentScreen, false);
            } catch (SettingsAccessException | SettingWriteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final ScreenType getLastScreen() {
        return currentScreen;
    }

    @Override
    public final void setLastScreen(ScreenType lastScreen) {
        currentScreen = lastScreen;
    }

    @Override
    public final void openFullScreen(){
        TaskRunnable fullscreenRunnable = new TaskRunnable(0, this);
        // Runs the action right away when there is no hint manager or no full-screen hint is due.
        // Otherwise it wraps the runnable as the PendingHint's action and emits the pair to
        // subscribers of getRefreshStream.
        if(hintManager == null || !hintManager.shouldShowHint(HintType.ArticleFullScreenView)){
            fullscreenRunnable.run();
        } else {
            PendingHint.Builder builder = new PendingHint.Builder();
            builder.action = fullscreenRunnable;
            articleOpenRequests.onNext(new Pair<>(HintType.ArticleFullScreenView,
                    new PendingHint(builder)));
        }
    }

    @Override
    public final boolean isDictionaryQuizEnabled() {
        // Both feature checks need a selected dictionary that the download controller can find,
        // then read that dictionary's flag; buildItems uses them to decide whether to add the quiz
        // and word-of-the-day rows.
        if(downloadController != null){
            DictionaryAndDirection dictionaryAndDirection = downloadController.getSelectedDictionaryAndDirection();
            if(dictionaryAndDirection == null) return false;
            Dictionary dictionary = downloadController.findDictionary(dictionaryAndDirection.getDictionaryId());
            return dictionary != null && dictionary.quizEnabled;
        }
        return false;
    }

    @Override
    public final boolean isWotDEnabled() {
        if(downloadController != null){
            DictionaryAndDirection dictionaryAndDirection = downloadController.getSelectedDictionaryAndDirection();
            if(dictionaryAndDirection == null) return false;
            Dictionary dictionary = downloadController.findDictionary(dictionaryAndDirection.getDictionaryId());
            return dictionary != null && dictionary.wotdEnabled;
        }
        return false;
    }

    /**
     * Returns true when some WORD_BASE item's activation (a full base, not the demo) differs from
     * the dictionary's active status and the filter reports that item as available. The dictionary must not be null.
     * Always false without a filter.
     */
    @Override
    public final boolean isWordBaseEnabled(Dictionary dictionary) {
        if(navigationTag != null){

            boolean showEditVocabulary = false;
            for(DictionaryEntry item : dictionary.components) {
                if(DictionaryEntry.EntryType.WORD_BASE.equals(item.type)){
                    boolean active = dictionary.state.isFullAccess();
                    // With full access, a non-demo item matches and is skipped, while a demo item
                    // mismatches and goes on to the availability check. Without full access it is
                    // the other way round.
                    if(!item.demo != active){
                        if(navigationTag.isAvailable(item)){
                            showEditVocabulary = true;
                            break;
                        }
                    }
                }
            }
            return showEditVocabulary;

        }
        return false;
    }

    @Override
    public final Class getActivityClass(ScreenType key) {
        return registry.activityClasses.get(key);
    }

    @Override
    public final Fragment getFragmentClass(ScreenType key) {
        return registry.fragmentClasses.get(key);
    }

    @Override
    public final void searchFor(String query) {
        if(controllerFactory != null){
            // Asks the registry for a controller under a fixed type key; the query is dropped when
            // none comes back.
            SearchController controller = ((ControllerRegistry) controllerFactory).createController("CONTROLLER_TYPE_OALD");
            if(controller != null) controller.searchFor(query);
        }
    }

    @Override
    public final void restorePurchase(FragmentActivity fragmentActivity) {
        if(downloadController != null) downloadController.showRestorePurchases();
    }

    @Override
    public final void refreshAuth() {
       if (userCoreManager != null){
           UserCoreManagerAuth0 auth = (UserCoreManagerAuth0) userCoreManager;
           // An update is only scheduled when silent sign-in is allowed.
           if(auth.silentSignInAllowed) {
               auth.scheduleUpdate();
           }
        }
    }

    @Override
    public final void logout() {
        if(userCoreManager != null) {
            UserCoreManagerAuth0 auth = (UserCoreManagerAuth0) userCoreManager;
            // Clears the logged-in flag and persists the token state; no listener is notified
            // here.
            auth.loggedIn = false;
            auth.saveTokenState();
        }
    }

    /**
     * Tells every registered Listener that the sign-in token has expired.
     */
    @Override
    public final void onTokenExpired() {
        // Unlike the other fan-outs, this one calls every listener in the set, whatever its
        // subtype.
        for(Listener listener : fontSizeState){
            listener.onTokenExpired();
        }
    }

    @Override
    public final boolean isTokenExpired() {
        if(userCoreManager != null) {
            return ((UserCoreManagerAuth0)userCoreManager).tokenExpired;
        }
        return false;
    }

    /**
     * Clears the expired flag and saves it, so the expiry is reported once.
     */
    @Override
    public final void resetTokenState() {
        if(userCoreManager != null) {
            UserCoreManagerAuth0 auth = (UserCoreManagerAuth0) userCoreManager;
            auth.tokenExpired = false;
            auth.saveTokenExpired();
        }
    }

    @Override
    public final boolean isLoggedIn() {
        if(userCoreManager != null) {
            return ((UserCoreManagerAuth0)userCoreManager).loggedIn;
        }
        return false;
    }

    @Override
    public final void notifyListeners() {
        if(userCoreManager != null) {
            // Only AuthListener entries are notified, and only while logged in.
            if(((UserCoreManagerAuth0)userCoreManager).loggedIn){
                for(Listener listener : fontSizeState){
                    if(listener instanceof AuthListener){
                        ((AuthListener) listener).onLoggedIn();
                    }
                }
            }
        }

    }

    @Override
    public final void removeListener(@NonNull Listener tokenExpiredHandler) {
        fontSizeState.remove(tokenExpiredHandler);
    }

    @Override
    public final String getVersion() {
        // Returns the article actions' dictionary name, or an empty string without article
        // actions.
        String version = "";
        if(articleActions != null)  version = articleActions.getDictionaryName();
        return version;
    }

    @Override
    public final PublishSubject getDataLoadingState() {
        return dataLoading;
    }

}
