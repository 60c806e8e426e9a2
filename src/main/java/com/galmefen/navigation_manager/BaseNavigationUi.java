/*
 * Drives the navigation drawer, toolbar and main fragment container of a dictionary activity, and
 * leaves layout, views, titles and the start-screen choice to subclasses. The constructor derives
 * three process-wide flags from stored settings and the controller's dictionaries, then stores
 * fresh values. The flags pick a start screen and make the first attached fragment reset, exit or
 * show a redownload dialog. getDrawerLayout must be called first: it records the activity,
 * inflates the layout, registers this lifecycle observer and calls initViews. From start to stop,
 * news streams are observed on the main thread. showFragment either starts a separate activity or
 * swaps the container fragment, then syncs the drawer check state and the toolbar.
 */
package com.galmefen.navigation_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galmefen.dictionary_manager.local_dictionary_library.DeletedSdc;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import screens.ScreenType;
import dialogs.DialogHelper;
import app.dictionary.BaseFragment;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.dictionary_manager.DictionaryManagerFragment2;
import com.galmefen.dictionary_manager.DictionaryEntry;
import app.ui3.DrawerAttachable;
import app.core.fragment.args.FragmentArgs;
import app.parcel.Availability;
import app.ui.ArticleListAdapter;
import app.ui.EnumCountMap;
import app.ui.NavigationCallbacks;
import core.ControllerHolder;
import app.core.resource.R;
import com.galmefen.settings_manager.SettingsManager;
import settings.SettingReadException;
import settings.SettingWriteException;
import settings.SettingsAccessException;
import com.galmefen.word_of_day.WotDItem;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

/**
 * The three static flags are shared by every instance in the process. null means "not computed
 * yet"; updateSearchFlag fills each with a non-null value, which getSelectedItem and
 * onFragmentAttached then unbox.
 */
public abstract class BaseNavigationUi implements NavigationCallbacks, LifecycleObserver, NavigationController2.DictionaryListListener {
    public static Boolean userCoreActivated = null;
    public static Boolean trialAvailable = null;
    public static Boolean redownloadRequired = null;
    /**
     * Source of dictionary lists, purchase state and the current and last screen. All persisted
     * navigation state goes through it.
     */
    public final NavigationController2 controller;
    /**
     * When true, titles go through setTitle, which a subclass may override; otherwise the toolbar
     * gets the title directly.
     */
    public boolean useCustomTitle = false;
    /**
     * Holds the two news subscriptions. onStop clears it and onStart fills it again, so it never
     * holds more than one start's worth.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();
    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public ViewGroup contentRoot;
    public ExpandableListView listView;
    public NavigationAdapter adapter;
    /**
     * Runs from getDrawerLayout after setContentView and activityRef are set. It must assign
     * drawerLayout, which getDrawerLayout returns and onNavigationUp dereferences, plus toolbar,
     * listView and adapter, which later methods use.
     */
    public abstract void initViews(FragmentActivity activity);
    public BaseNavigationUi(NavigationController2 controller) {
        this.controller = controller;
        // updateSearchFlag must run before saveState. Both read and write the same stored keys, so
        // saving first would erase the previous session's values. For example, trialAvailable would then
        // always come out false. Both calls dispatch to subclass overrides before the subclass
        // constructor body runs.
        updateSearchFlag();
        saveState();
    }
    /**
     * Returns defaultValue when there is no settings manager or when the read fails with
     * SettingsAccessException or SettingReadException.
     */
    public <T> T getStoredValue(String key, T defaultValue) {
        // With no settings manager in the registry, every read falls back to the default and every
        // write is skipped.
        SettingsManager settings = ControllerHolder.getNavigationRegistry().settingsManager;
        if (settings != null) {
            try {
                return settings.getSetting(defaultValue, key);
            } catch (SettingsAccessException | SettingReadException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
    /**
     * A failed write is dropped silently, so it only shows up as default values on a later read.
     */
    public <T extends Serializable> void putStoredValue(String key, T value) {
        SettingsManager settings = ControllerHolder.getNavigationRegistry().settingsManager;
        if (settings != null) {
            try {
                settings.setSetting(key, value, true);
            } catch (SettingsAccessException | SettingWriteException e) {
            }
        }
    }
    /**
     * Computes the three flags; only trialAvailable is recomputed on every call.
     */
    public void updateSearchFlag() {
        if (userCoreActivated == null) {
            userCoreActivated = Boolean.FALSE;
            // The stored value is the array written by saveState; with nothing stored the empty
            // default yields an empty set and the flag stays FALSE.
            Set<Dictionary.DictionaryId> activeDicts = new HashSet<>(Arrays.asList(getStoredValue("USER_CORE_ACTIVATED_KEY", new Dictionary.DictionaryId[0])));
            List<Dictionary> dicts = controller.getDictionaries();
            for (Dictionary dict : dicts) {
                // Example: ID A was stored at the last save, and now A's dictionary reports not
                // purchased, so the flag becomes TRUE.
                if (activeDicts.contains(dict.id) && !dict.state.isPurchased()) {
                    userCoreActivated = Boolean.TRUE;
                    break;
                }
            }
        }
        Boolean trialNotified = getStoredValue(NavigationUiOald10.TRIAL_ITEM_KEY, Boolean.FALSE);
        Boolean trialEnabled = controller.isDictionaryPurchased();
        // Example: the stored value was false at the last save and isDictionaryPurchased now
        // returns true, so trialAvailable is true. If both are true it is false.
        trialAvailable = trialEnabled && !trialNotified;
        // Only a null value triggers this scan; onFragmentAttached later sets FALSE, so the scan
        // runs at most once per process.
        if (redownloadRequired == null) {
            redownloadRequired = Boolean.FALSE;
            List<Dictionary> dicts = controller.getDictionaries();
            Set<String> deletedWordbases = new TreeSet<>();
            for (DeletedSdc deletedSdc : controller.getDeletedDictionaries()) {
                deletedWordbases.add(deletedSdc.id);
            }
            for (Dictionary info : dicts) {
                // Only purchased dictionaries whose word base the controller reports as not
                // enabled are candidates.
                if (info.state.isPurchased() && !controller.isWordBaseEnabled(info)) {
                    String wordBaseId = null;
                    // Only the first full (not demo) word-base component is checked
                    // against the deleted list.
                    for (DictionaryEntry componentInfo : info.components) {
                        if (DictionaryEntry.EntryType.WORD_BASE.equals(componentInfo.type) && !componentInfo.demo) {
                            wordBaseId = componentInfo.componentId;
                            break;
                        }
                    }
                    if (wordBaseId != null && deletedWordbases.contains(wordBaseId)) {
                        redownloadRequired = Boolean.TRUE;
                        break;
                    }
                }
            }
        }
    }
    /**
     * Priority: Dictionaries if either userCoreActivated or trialAvailable is set, otherwise
     * Download if a redownload is required, otherwise Search.
     */
    public void selectDefaultItem(FragmentActivity activity) {
        ScreenType defaultEvent = ScreenType.Search;
        if (userCoreActivated || trialAvailable) {
            defaultEvent = ScreenType.Dictionaries;
        } else if (redownloadRequired) {
            defaultEvent = ScreenType.Download;
        }
        controller.setCurrentScreen(defaultEvent);
    }
    public void subscribeToData() {
        // Both streams deliver on the main thread. News state pairs open a screen through the
        // subclass and count values refresh the drawer badge.
        subscriptions.addAll(controller.getNewsState().observeOn(AndroidSchedulers.mainThread()).subscribe(this::openScreen, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()), controller.getNewsCount().observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateNewsBadge, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }
    public abstract void openScreen(Pair<ScreenType, Bundle> itemEventBundle);

    public void setTitle(String title) {
        this.toolbar.setTitle(title);
    }

    /**
     * A null fragment, as onStart can pass, matches no branch and does nothing.
     */
    public void onFragmentAttached(Fragment fragment) {
        if (fragment instanceof DrawerAttachable) {
            DrawerAttachable listener = (DrawerAttachable) fragment;
            listener.setDrawerLayout(drawerLayout);
        } else if (fragment instanceof BaseFragment) {
            // userCoreActivated takes precedence: if both flags are set only onReset is called.
            if (userCoreActivated) {
                ((BaseFragment) fragment).onReset();
            } else if (trialAvailable) {
                ((BaseFragment) fragment).onExit();
            }
            // Both flags are cleared after the first BaseFragment is attached, so reset or exit
            // happens once. userCoreActivated, being FALSE rather than null, is not recomputed by
            // updateSearchFlag.
            trialAvailable = Boolean.FALSE;
            userCoreActivated = trialAvailable;
        } else if (fragment instanceof DictionaryManagerFragment2 && redownloadRequired) {
            DictionaryManagerFragment2 dictionaryFragment = (DictionaryManagerFragment2) fragment;
            DialogHelper.DialogParams dialogConfig;
            dialogConfig = new DialogHelper.DialogParams();
            dialogConfig.message = dictionaryFragment.getString(R.string.dictionary_manager_ui_oald10_redownload_message);
            dialogConfig.positiveButton = dictionaryFragment.getString(R.string.utils_slovoed_ui_common_ok);
            DialogHelper.show(dictionaryFragment, ".RedownloadDialog", dialogConfig);
            // Cleared after showing, so the redownload dialog appears once per process.
            redownloadRequired = Boolean.FALSE;
        }
    }

    @Override
    public boolean onNavigationUp(FragmentActivity activity) {
        // An open drawer consumes the up event by closing it, and no fragment is consulted.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        } else {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            // Copied into a LinkedList so entries can be reordered without touching the manager's
            // list.
            List<Fragment> fragments = new LinkedList<>(supportFragmentManager.getFragments());
            // the fragment of the main container is asked last
            Iterator iterator = fragments.listIterator();
            while (iterator.hasNext()) {
                Fragment fragment = (Fragment) iterator.next();
                // Moves the main-container fragment to the end of the list.
                if (fragment.getId() == R.id.main_fragment_container) {
                    iterator.remove();
                    fragments.add(fragment);
                    break;
                }
            }
            iterator = fragments.iterator();
            Fragment fragment;
            // Returns true as soon as a fragment implementing Availability reports itself
            // available, and false when the list runs out.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                fragment = (Fragment) iterator.next();
            } while (!(fragment instanceof Availability) || !((Availability) fragment).isAvailable());
        }
        return true;
    }
    /**
     * Subclass hook for the toolbar elevation on the Search screen; zero leaves it flat there.
     */
    public float getElevation(Activity context) {
        return 0.0F;
    }
    public void updateNewsBadge(Integer count) {
        int newsCount = count;
        NavigationAdapter expandableAdapter = adapter;
        ScreenType newsEvent = ScreenType.NewsList;
        int index = expandableAdapter.findGroupIndex(newsEvent);
        if (index >= 0) {
            Object[] items = expandableAdapter.groups;
            // The badge is changed by replacing the whole group item with a NewsListItem that
            // carries the new count. An empty slot or a missing NewsList group is left alone.
            if (items[index] != null) {
                items[index] = new NavigationItem.NewsListItem(R.string.utils_slovoed_ui_common_nav_bar_menu_item_news, R.drawable.ic_android_active_news, R.drawable.ic_android_news, newsCount, newsEvent);
                expandableAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onWotDItemSelected(WotDItem item) {
    }
    @Override
    public void onListChanged() {
        // Persists the user-core IDs and trial state each time the controller reports a changed
        // dictionary list.
        saveState();
    }
    @Override
    public boolean onCreateMenu(Menu menu, MenuInflater menuInflater) {
        return false;
    }
    @Override
    public void onPrepareMenu(Menu menu) {
    }
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Subscriptions come first so news events reach this object. The fragment already in the
        // container is then passed to onFragmentAttached, which may reset or exit it.
        subscribeToData();
        getCurrentItem();
        onPostNavigate();
        FragmentActivity activity = this.activityRef.get();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.main_fragment_container);
            // findFragmentById returns null when the container is empty, which onFragmentAttached
            // ignores.
            onFragmentAttached(fragment);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        // clear disposes the subscriptions but leaves the container usable for the next onStart,
        // unlike dispose.
        this.subscriptions.clear();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        FragmentActivity activity = this.activityRef.get();
        if (activity != null) {
            Lifecycle lifecycle = activity.getLifecycle();
            // Undoes the observer registration made in getDrawerLayout.
            lifecycle.removeObserver(this);
        }

        // navigationHelper may be null; when present it is detached from its source's listeners.
        ArticleListAdapter adapter = this.adapter.navigationHelper;
        if (adapter != null) {
            adapter.source.removeListener(adapter);
        }
    }

    @Override
    public DrawerLayout getDrawerLayout(FragmentActivity activity) {
        // Must be set before initViews, which reads activityRef.
        this.activityRef = new WeakReference<>(activity);
        // The theme is applied before setContentView so the inflated views use it.
        activity.setTheme(R.style.OALD10ActivityTheme);
        activity.setContentView(this.getLayoutRes());
        activity.getLifecycle().addObserver(this);
        this.initViews(activity);
        // drawerLayout is assigned by initViews.
        return this.drawerLayout;
    }
    public WeakReference<FragmentActivity> activityRef;
    public void onPostNavigate() {
    }
    public abstract int getLayoutRes();
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        this.refreshCurrentTitle();
    }
    public void refreshCurrentTitle() {
        this.updateToolbar(this.getCurrentItem());
    }
    public int getTitleRes(ScreenType event) {
        // The map lookup is unboxed, so an event without a title would throw; updateToolbar checks
        // containsKey first.
        return createTitleMap().get(event);
    }
    public abstract EnumCountMap createTitleMap();
    public ScreenType getCurrentItem() {
        // Before any screen has been shown, the start screen the flags choose.
        ScreenType item = this.controller.getLastScreen();
        return item != null ? item : this.getSelectedItem();
    }
    public abstract ScreenType getSelectedItem();
    public abstract Toolbar findToolbar(Activity activity);
    public void updateMenuVisibility() {
    }
    public void updateToolbar(ScreenType event) {
        FragmentActivity activity = this.activityRef.get();
        if (activity != null) {
            Toolbar toolbarViewGroup = this.toolbar;
            if (toolbarViewGroup != null) {
                // Example: Search uses getElevation, 0 by default, while every other screen uses
                // the material_toolbar_elevation dimension.
                toolbarViewGroup.setElevation(ScreenType.Search.equals(event) ? this.getElevation(activity) : activity.getResources().getDimension(R.dimen.material_toolbar_elevation));
                EnumCountMap navigationTitleResIdMap = createTitleMap();
                if (navigationTitleResIdMap.containsKey(event)) {
                    String title = activity.getString(this.getTitleRes(event));
                    if (this.useCustomTitle) {
                        this.setTitle(title);
                    } else {
                        this.toolbar.setTitle(title);
                    }
                }
            }
        }
    }
    public void selectMenuItem(ScreenType event) {
        // Read before setLastScreen, because getCurrentItem returns the last screen and would
        // otherwise already equal event.
        ScreenType menuItem = this.getCurrentItem();
        this.controller.setLastScreen(event);
        this.controller.saveLastScreen();
        // The drawer check state changes only when the controller's current screen differed from
        // event before being set. An event the adapter does not contain (index < 0) leaves the list
        // unchanged.
        if (!event.equals(menuItem)) {
            NavigationAdapter adapter = this.adapter;
            ExpandableListView drawerList = this.listView;
            int index = adapter.findGroupIndex(event);
            long packedPosition = ExpandableListView.getPackedPositionForGroup(index);
            int flatPos = drawerList.getFlatListPosition(packedPosition);
            if (index >= 0) {
                drawerList.setItemChecked(flatPos, true);
            }
        }
    }
    public void showFragment(ScreenType event, FragmentActivity activity, Fragment fragment, Class activityClass, Bundle bundle) {
        boolean result = true;
        // A separate activity is started only when an activity class is given and the event is a
        // separate screen. Every other case falls through to the fragment path.
        if (activityClass == null || !this.isSeparateScreen(event)) {
            result = false;
        }
        if (result) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra(FragmentArgs.ARGS_EXTRA, bundle);
            activity.startActivity(intent);
        } else {
            if (fragment != null && this.isFragmentItem(event)) {
                // Committing a transaction after the state is saved throws IllegalStateException,
                // so navigation is skipped completely here.
                if (fragment.isStateSaved()) {
                    return;
                }
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction;
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.main_fragment_container, fragment);
                transaction.commit();
                // commit only schedules the transaction, so these follow-up steps run before the
                // fragment is actually added.
                this.onFragmentAttached(fragment);
                this.selectMenuItem(event);
                this.updateToolbar(event);
                this.onPostNavigate();
            }
        }
    }
    public boolean isSeparateScreen(ScreenType event) {
        // Thirteen screen types open in their own activity when showFragment is given an activity
        // class.
        return ScreenType.WotDItem.equals(event) || ScreenType.NewsItem.equals(event) || ScreenType.SettingsGeneral.equals(event) || ScreenType.SettingsMyView.equals(event) || ScreenType.SettingsNotifications.equals(event) || ScreenType.DictionaryDescription.equals(event) || ScreenType.Quiz.equals(event) || ScreenType.QuizAchievement.equals(event) || ScreenType.QuizStatistic.equals(event) || ScreenType.Flashcards.equals(event) || ScreenType.Additional.equals(event) || ScreenType.RestorePurchasesQuestions.equals(event) || ScreenType.RestorePurchasesAnswer.equals(event);
    }
    public boolean isFragmentItem(ScreenType event) {
        // WotDItem, NewsItem and DictionaryDescription never go into the main container. Example:
        // WotDItem with a null activity class is neither started nor shown.
        return !ScreenType.WotDItem.equals(event) && !ScreenType.NewsItem.equals(event) && !ScreenType.DictionaryDescription.equals(event);
    }

    public void saveState() {
        // The stored set is unioned with the current user-core dictionaries and never shrinks
        // here.
        Set<Dictionary.DictionaryId> activeDicts = new HashSet<>(Arrays.asList(getStoredValue("USER_CORE_ACTIVATED_KEY", new Dictionary.DictionaryId[0])));
        List<Dictionary> list = controller.getDictionaries();
        for (Dictionary dict : list) {
            if (Dictionary.State.PURCHASED_USER_CORE.equals(dict.state)) {
                activeDicts.add(dict.dictionaryId);
            }
        }
        putStoredValue("USER_CORE_ACTIVATED_KEY", activeDicts.toArray(new Dictionary.DictionaryId[0]));
        // Stored so the next updateSearchFlag can compare the current purchase state against this
        // one.
        putStoredValue(NavigationUiOald10.TRIAL_ITEM_KEY, controller.isDictionaryPurchased());
    }

    /**
     * The activity is only checked for liveness. The request is stored as screen data for
     * Dictionaries, and the controller or subclass acts on it.
     */
    public void openDictionaryItem(WeakReference<FragmentActivity> activity, Dictionary.DictionaryId dictionaryId) {
        FragmentActivity context = activity.get();
        if (context == null) return;
        Bundle args = new Bundle();
        args.putBoolean(FragmentArgs.SHOW_DICTIONARY, true);
        args.putParcelable(FragmentArgs.SHOWN_DICTIONARY_ID, dictionaryId);
        controller.saveScreenData(ScreenType.Dictionaries, args);
    }

    public void openDictionaries(WeakReference<FragmentActivity> activity) {
        FragmentActivity context = activity.get();
        if (context == null) return;
        Bundle args = new Bundle();
        args.putBoolean(FragmentArgs.OPEN_DICTIONARY_LIST, true);
        controller.saveScreenData(ScreenType.Dictionaries, args);
    }

    public void openDownload(WeakReference<FragmentActivity> activity, Dictionary.DictionaryId dictionaryId) {
        FragmentActivity context = activity.get();
        if (context == null) return;
        Bundle args = new Bundle();
        args.putParcelable(DownloadController.KEY_DICTIONARY_ID, dictionaryId);
        controller.saveScreenData(ScreenType.Download, args);
    }

    public void openDictionaryAndNotify(WeakReference<FragmentActivity> activity, Dictionary.DictionaryId dictionaryId,
                                           final Fragment fragment) {
        FragmentActivity context = activity.get();
        if (context == null) return;
        Bundle args = new Bundle();
        args.putParcelable(FragmentArgs.OPENED_DICTIONARY_ID, dictionaryId);
        controller.saveScreenData(ScreenType.Dictionaries, args);
        // The Handler posts to the calling thread's looper, so onEnter runs after the current
        // message, once the screen data has been saved.
        new Handler().post(() -> {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onEnter();
            }
        });
    }
    public void openNews(int position) {
        // The current screen is set to the news list before the controller opens the item at
        // position.
        controller.setCurrentScreen(ScreenType.NewsList);
        controller.openNews(position);
    }
}
