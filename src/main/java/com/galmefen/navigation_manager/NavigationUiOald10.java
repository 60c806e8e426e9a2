/*
 * Runs the phone drawer navigation for this edition. initViews hooks an ExpandableListView in the
 * drawer to a NavigationAdapter2, and subscribeToData feeds controller state to callbacks on the
 * main thread. openScreen sends each requested screen down one of three paths: an external VIEW
 * intent, the article list helper's click handler, or showFragment. The start screen comes from
 * the userCoreActivated, trialAvailable and redownloadRequired flags. onStart registers
 * tokenExpiredHandler with the controller and onDestroy removes it; onDestroy and onUnbind both
 * persist the purchase flag under TRIAL_ITEM_KEY.
 */
package com.galmefen.navigation_manager;

import screens.ScreenType;
import com.galmefen.dictionary_manager.DictionaryEntry;
import app.ui.text.DictionaryStrings;
import app.ui.ArticleListAdapter;
import app.ui.CallbackDispatcher;
import app.ui.CallbackRunnable;
import ui.ControllerRegistry;
import app.ui.DispatchingCallback;
import app.ui.DrawerNavigationListener;
import app.ui.EnumCountMap;
import app.ui.GroupClickListener;
import app.ui.KeyboardHidingDrawerListener;
import app.ui.TokenExpiredHandler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.material.navigation.NavigationView;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.word_of_day.WotDItem;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class NavigationUiOald10 extends BaseNavigationUi {

    /**
     * Key under which storeTrialState saves the result of controller.isDictionaryPurchased().
     */
    static final String TRIAL_ITEM_KEY = "com.galmefen.navigation_manager.NavigationUiOald10.TRIAL_ITEM_KEY";

    public static final class EmptyHolder {}

    /**
     * Shows the "subscription expired" snackbar when the controller reports an expired token.
     */
    public final TokenExpiredHandler tokenExpiredHandler = new TokenExpiredHandler(this);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onDestroy, which happens before super.onDestroy runs.
        controller.addListener(tokenExpiredHandler);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void onDestroy() {
        controller.removeListener(tokenExpiredHandler);
        super.onDestroy();
        storeTrialState();
    }

    /**
     * Saves the purchase flag, then asks the adapter to refresh. NavigationAdapter's own onRefresh
     * is empty, so any effect comes from the adapter subclass.
     */
    public final void onUnbind() {
        storeTrialState();
        adapter.onRefresh();
    }

    @Override
    public final void updateSearchFlag() {
        // Computed lazily: null means not yet worked out, and once set the value is reused. It
        // becomes true when a dictionary without full access has a component whose id is in
        // getDictionaryIds. Example: ids ["7"] and a limited dictionary with a component of id 7
        // give true. The break leaves only the inner loop, but the flag cannot go back to false.
        if (userCoreActivated == null) {
            userCoreActivated = false;
            List<String> dictionaryIds = controller.getDictionaryIds();
            for (Dictionary d: controller.getDictionaries()) {
                for (DictionaryEntry e: d.components) {
                    if (dictionaryIds.contains(e.id.toString()) && !d.state.isFullAccess()) {
                        userCoreActivated = true;
                        break;
                   }
                }
            }
        }
        // Runs after the flag is settled, so the base logic sees its final value.
        super.updateSearchFlag();
    }

    @Override
    public final ScreenType getSelectedItem() {
        // If either userCoreActivated or trialAvailable is true, the result is Dictionaries. If
        // both are false and redownloadRequired is true, it is Download. Otherwise it is Search.
        return userCoreActivated || trialAvailable ? ScreenType.Dictionaries : redownloadRequired ? ScreenType.Download : ScreenType.Search;
    }

    @Override
    public final void onWotDItemSelected(WotDItem wotDItem) {
        // Posting to a Handler on the current thread's looper defers handling of the
        // word-of-the-day item until the caller has returned.
        new Handler().post(new CallbackRunnable(1, this, wotDItem));
    }

    @Override
    public final DrawerLayout getDrawerLayout(FragmentActivity activity) {
        // The super call is made for its side effects; the returned layout is the field that
        // initViews assigns.
        super.getDrawerLayout(activity);
        return drawerLayout;
    }

    public final float getDrawerOffset(FragmentActivity activity) {
        // Drawer width in pixels from a dimension resource; the tablet getPanelOffset reuses it.
        return activity.getResources().getDimension(R.dimen.drawer_width);
    }

    @Override
    public final Toolbar findToolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    @Override
    public final boolean onNavigationUp(FragmentActivity activity) {
        boolean result = super.onNavigationUp(activity);
        // Fallback when the base did not handle back. Off the Search screen it jumps to the start
        // screen and reports the event handled. On Search it returns false, so the default back
        // behaviour applies.
        if (!result && !ScreenType.Search.equals(controller.getLastScreen())) {
            // outside of the search screen back returns to the start screen
            controller.setCurrentScreen(getSelectedItem());
            result = true;
        }
        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main_oald_10;
    }

    @Override
    public final int getTitleRes(ScreenType item) {
        // These three screens take the current dictionary's name as their title instead of the
        // generic label.
        switch (item) {
            case Search:
            case History:
            case Favorites:
                return DictionaryStrings.getDictionaryNameRes(controller.getCurrentDictionaryId());
            default:
                return super.getTitleRes(item);
        }
    }

    @Override
    public final EnumCountMap createTitleMap() {
        // Screens not put here, such as Article or MoreApps, get no entry.
        EnumCountMap result = new EnumCountMap(ScreenType.class);
        result.put(ScreenType.Search, R.string.menu_search);
        result.put(ScreenType.Favorites, R.string.dictionaries_manager_Favorites);
        result.put(ScreenType.History, R.string.menu_history);
        result.put(ScreenType.NewsList, R.string.nav_menu_news);
        result.put(ScreenType.WotDList, R.string.dictionaries_manager_Word_of_the_day);
        result.put(ScreenType.Settings, R.string.menu_settings);
        result.put(ScreenType.Dictionaries, R.string.dictionaries_manager_Dictionaries);
        result.put(ScreenType.Download, R.string.dictionaries_manager_Download_dictionaries);
        result.put(ScreenType.QuizList, R.string.quiz_manager_Quiz);
        return result;
    }

    @Override
    public void subscribeToData() {
        super.subscribeToData();
        // Three more streams are delivered on the main thread. Their disposables join the base
        // subscriptions, so they are released together with them.
        subscriptions.addAll(new Disposable[]{
                controller.getFontSizeState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ControllerRegistry(0, this)),

                controller.getUserDictionariesState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackDispatcher(1, this)),

                controller.getWotDCounterState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DispatchingCallback(1, this))
        });
    }

    @Override
    public void initViews(FragmentActivity activity) {
        // Expects the activity layout from getLayoutRes to contain these ids. activityRef must
        // still hold the activity, because the adapter is built from it.
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        listView = (ExpandableListView) activity.findViewById(R.id.base_navigation_list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        adapter = new NavigationAdapter2(controller, activityRef.get());
        listView.setAdapter(adapter);
        // Group clicks and drawer events go to the same adapter, and a second drawer listener
        // hides the keyboard.
        listView.setOnGroupClickListener(new GroupClickListener(adapter));
        drawerLayout.addDrawerListener(new DrawerNavigationListener(adapter));
        drawerLayout.addDrawerListener(new KeyboardHidingDrawerListener(this));

        ViewGroup contentView = (ViewGroup) activity.findViewById(R.id.root_layout);
        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.navigation_view);
    }

    @Override
    public void openScreen(Pair<ScreenType, Bundle> itemBundlePair) {
        FragmentActivity fragmentActivity = activityRef.get();
        // The resolveActivity check skips startActivity when no app can handle the URI, which
        // would otherwise throw.
        if (ScreenType.MoreApps.equals(itemBundlePair.first)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    fragmentActivity.getString(R.string.trial_adapter_uri_oald10)));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (intent.resolveActivity(fragmentActivity.getPackageManager()) != null) {
                fragmentActivity.startActivity(intent);
            }
        } else if (ScreenType.Information.equals(itemBundlePair.first)) {
            // Replays the helper's selected item through its config, then clears the selection so
            // it is not handled twice. If there is no helper, nothing happens.
            ArticleListAdapter listAdapter = adapter.navigationHelper;
            if (listAdapter != null) {
                listAdapter.config.onItemClick(fragmentActivity, listAdapter.selectedItem);
                listAdapter.selectedItem = null;
            }
        } else {
            Fragment fragment = controller.getFragmentClass(itemBundlePair.first);
            Class fragmentClass = controller.getActivityClass(itemBundlePair.first);
            // The activity is held weakly, so if it has been collected the fragment is not shown.
            if (fragmentActivity != null) {
                showFragment(itemBundlePair.first, fragmentActivity, fragment, fragmentClass, itemBundlePair.second);
            }
        }
    }

    public final void storeTrialState() {
        putStoredValue(TRIAL_ITEM_KEY, controller.isDictionaryPurchased());
    }

    public NavigationUiOald10(NavigationController2 controller) {
        super(controller);
    }
}
