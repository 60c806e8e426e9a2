/*
 * Declares what the main screen's navigation controller offers its drawer, adapters and screens.
 * Plain getters and commands cover dictionaries, directions, screens, sign-in and settings. RxJava
 * streams carry hints, the word-of-the-day counter, news, font size, a boolean state, user
 * dictionaries and data loading. The nested callback interfaces declare one method each: token
 * expiry, sign-in, news update, dictionary list change, refresh and navigation change. addListener
 * and removeListener take the token-expiry Listener.
 */
package com.galmefen.navigation_manager;

import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.hint.HintType;
import app.hint.PendingHint;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;
import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.word_of_day.WotDItem;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import screens.ScreenType;

/**
 * The main screen's navigation controller as the drawer, its adapters and the screens see it.
 */
public interface NavigationController2 {

    /**
     * A listener kept by the controller (weakly); told when the sign-in token has expired.
     */
    interface Listener {
        void onTokenExpired();
    }

    interface AuthListener {
        void onLoggedIn();
    }

    interface NewsListener {
        void onNewsUpdated();
    }

    interface DictionaryListListener {
        void onListChanged();
    }

    /**
     * Told to reload what it shows from the controller.
     */
    interface ControllerListener {
        void onRefresh();
    }

    interface NavigationListener {
        void onNavigationChanged();
    }

    void setLoading(boolean state);
    List<String> getDictionaryIds();
    boolean showHint(HintType hintType, FragmentManager fragmentManager, PendingHint pendingHint);
    /**
     * Each item pairs a HintType with its PendingHint, the same two values that showHint takes.
     */
    Observable<Pair<HintType, PendingHint>> getRefreshStream();
    Observable<Integer> getWotDCounterState();
    void onWotDItem(WotDItem item);
    void openNews(int index);
    Observable<Integer> getNewsCount();
    /**
     * Each item pairs a ScreenType with a Bundle, the same two values that saveScreenData takes.
     */
    Observable<Pair<ScreenType, Bundle>> getNewsState();
    void saveScreenData(ScreenType tag, Bundle data);
    void updateCurrentDirection();
    void selectDirection(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction);
    void addListener(Listener listener);
    boolean isDictionaryPurchased();
    /**
     * Returned as a BehaviorSubject, so a new subscriber gets the latest font size at once, and
     * callers can also push values into it besides calling setFontSize.
     */
    BehaviorSubject<Float> getFontSizeState();
    /**
     * Also a BehaviorSubject, so a new subscriber receives the current value as soon as it
     * subscribes.
     */
    BehaviorSubject<Boolean> getBooleanState();
    Observable<Boolean> getUserDictionariesState();
    void setFontSize(float fontSize);
    void setBooleanState(boolean state);
    void setCurrentScreen(ScreenType item);
    Dictionary.DictionaryId getCurrentDictionaryId();
    void openDictionaryWithDirection(FragmentActivity activity, Dictionary.DictionaryId dictionaryId);
    List<Dictionary> getDictionaryList();
    List<Dictionary> getDictionaries();
    void resetSelection(String tag);
    DeletedSdc[] getDeletedDictionaries();
    ApplicationSettings getApplicationSettings();
    void saveLastScreen();
    ScreenType getLastScreen();
    void setLastScreen(ScreenType lastScreen);
    void openFullScreen();
    boolean isDictionaryQuizEnabled();
    boolean isWotDEnabled();
    boolean isWordBaseEnabled(Dictionary dictionary);
    Class getActivityClass(ScreenType key);
    /**
     * Returns a Fragment object for the screen type, not a Class as getActivityClass does.
     */
    Fragment getFragmentClass(ScreenType key);
    void searchFor(String query);
    void restorePurchase(FragmentActivity fragmentActivity);
    void refreshAuth();
    void logout();
    boolean isLoggedIn();
    boolean isTokenExpired();
    void resetTokenState();
    void notifyListeners();
    void removeListener(Listener listener);
    String getVersion();
    /**
     * A raw PublishSubject: subscribers see only items emitted after they subscribe, and the
     * signature does not fix the item type.
     */
    PublishSubject getDataLoadingState();
    void setTabletMode(boolean tabletMode);
    void saveSlideOffset(float offset);
    void refresh();
}
