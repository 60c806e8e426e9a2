/*
 * Adds a two-pane tablet layout on top of the phone navigation. List screens fill content_view and
 * a matching detail screen fills article_view. The split between the panes is a ConstraintLayout
 * guideline that a SwipeGestureTracker can drag. openScreen folds settings and quiz sub-screens
 * into their list parent and records the chosen sub-screen in tabRedirects. showFragment then
 * reads tabRedirects to place both fragments and refreshes the selection, slide panel and menu. A
 * search action in the options menu is visible only on Search, History and Favorites, and opens
 * full-screen search.
 */
package com.galmefen.navigation_manager;

import screens.ScreenType;
import app.notify.Filter;
import app.ui.CallbackDispatcher;
import app.ui.DispatchingCallback;
import app.ui.NavigationUi;
import app.ui.SwipeGestureTracker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galmefen.settings_manager.ApplicationSettings;

import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class NavigationUiOald10Tablet extends NavigationUiOald10 implements NavigationUi {

    /**
     * Static and mutable, so it is shared by all instances. openScreen overwrites the Settings and
     * QuizList entries, which makes the last chosen sub-screen the detail pane the next time that
     * list opens. Example: opening SettingsNotifications stores Settings→SettingsNotifications.
     */
    public static final HashMap<ScreenType, ScreenType> tabRedirects = new HashMap<ScreenType, ScreenType>() {{
        put(ScreenType.Search, ScreenType.Article);
        put(ScreenType.History, ScreenType.Article);
        put(ScreenType.Favorites, ScreenType.Article);
        put(ScreenType.NewsList, ScreenType.NewsItem);
        put(ScreenType.WotDList, ScreenType.WotDItem);
        put(ScreenType.Settings, ScreenType.SettingsGeneral);
        put(ScreenType.Dictionaries, ScreenType.DictionaryDescription);
        put(ScreenType.QuizList, ScreenType.Quiz);
    }};

    public static final class TabletHolder {}

    @Override
    public final void updateMenuVisibility() {
        super.updateMenuVisibility();

        // Stays null until onPrepareMenu has run.
        if (searchMenuItem != null) {
            ScreenType currentItem = controller.getLastScreen();
            searchMenuItem.setVisible(
                    ScreenType.Search.equals(currentItem) ||
                    ScreenType.History.equals(currentItem) ||
                    ScreenType.Favorites.equals(currentItem));
        }
    }

    public View contentView;
    public ConstraintLayout constraintLayout;
    public View anchorView;
    public View overlayView;
    public MenuItem searchMenuItem;

    @SuppressWarnings("WeakerAccess")
    public SwipeGestureTracker slideHelper;

    public final void setSlideOffset(float offset) {
        // Clones the current constraints, moves only the anchor guideline to the given fraction of
        // the layout, and applies the result; other constraints are kept. Example: 0.4 places the
        // guideline at 40%.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.setGuidelinePercent(anchorView.getId(), offset);
        constraintSet.applyTo(constraintLayout);
    }

    public final void updateSlidePanel(ScreenType item) {
        // List screens turn sliding on and restore the tracker's last progress, but only when
        // sliding was off. Every other screen turns sliding off and pins the guideline at
        // maxThreshold each time.
        if (ScreenType.Search.equals(item) ||
                ScreenType.QuizList.equals(item) ||
                ScreenType.Favorites.equals(item) ||
                ScreenType.History.equals(item) ||
                ScreenType.WotDList.equals(item) ||
                ScreenType.NewsList.equals(item) ||
                ScreenType.Settings.equals(item)) {
            // enable slide gestures
            if (!slideHelper.enabled) {
                slideHelper.enabled = true;
                setSlideOffset(slideHelper.progress);
                overlayView.setVisibility(View.VISIBLE);
            }
        } else {
            // disable slide gestures
            if (slideHelper.enabled) {
                slideHelper.enabled = false;
                overlayView.setVisibility(View.GONE);
                anchorView.setEnabled(true);
                overlayView.setPressed(false);
            }
            setSlideOffset(slideHelper.maxThreshold);
        }
    }

    public final boolean canShowOnTablet(ScreenType item) {
        // Always false, for every screen.
        return false;
    }

    public final float getPanelOffset(FragmentActivity activity) {
        return getDrawerOffset(activity);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        // searchMenuItem is assigned in onPrepareMenu, which must have run before a selection
        // arrives here.
        if (item.getItemId() == searchMenuItem.getItemId()) {
            controller.openFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.navigation_menu, menu);
        return true;
    }
    @Override
    public final void onPrepareMenu(Menu menu) {
        // The item reference is refreshed on each prepare and its visibility reapplied at once.
        searchMenuItem = menu.findItem(R.id.action_search);
        updateMenuVisibility();
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.activity_main_oald_10_tablet;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void subscribeToData() {
        super.subscribeToData();
        // Two more streams join the three from the phone class and share their disposal.
        subscriptions.addAll(new Disposable[]{controller.getRefreshStream()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackDispatcher(2, this)),
                controller.getBooleanState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DispatchingCallback(2, this))});
    }

    @Override
    public final void initViews(FragmentActivity activity) {
        // The drawer and list from the phone class are set up first. The slide threshold comes
        // from settings, or 0.4 when there are none.
        super.initViews(activity);
        contentView  = activity.findViewById(R.id.content_view);
        anchorView = activity.findViewById(R.id.slide_panel);
        overlayView = activity.findViewById(R.id.drag_overlay);
        constraintLayout = (ConstraintLayout) activity.findViewById(R.id.container_layout);
        ApplicationSettings settings = controller.getApplicationSettings();
        float threshold = settings != null ? settings.getSlideRatio() : 0.4f;
        slideHelper = new SwipeGestureTracker(this, overlayView, constraintLayout, threshold);
    }

    @Override
    public final void showFragment(ScreenType item, FragmentActivity activity, Fragment fragment, Class fragmentClass, Bundle bundle) {
        // Null fragments and the three detail-only screens are dropped. These detail screens are
        // tabRedirects targets, so they appear only beside their list.
        if (fragment == null || ScreenType.WotDItem.equals(item) || ScreenType.NewsItem.equals(item) ||
			ScreenType.DictionaryDescription.equals(item)) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // Screens with no redirect, such as Download, fill article_view alone in tablet mode with
        // arguments cleared. Then any fragment left in content_view is removed. commitNow makes
        // findFragmentById see the replacement immediately.
        if (!tabRedirects.containsKey(item) || tabRedirects.get(item) == null) {
            controller.setTabletMode(true);
            fragment.setArguments(null);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.article_view, fragment);
            transaction.commitNow();
            Fragment articleFragment = fm.findFragmentById(R.id.content_view);
            if (articleFragment != null) {
                FragmentTransaction transaction2 = fm.beginTransaction();
                transaction2.remove(articleFragment);
                transaction2.commitNow();
            }
        } else {
            // An Article detail pane gets CONTROLLER_ID from controller.getVersion(). The bundle
            // is created if null, and the same one goes to both fragments.
            if (ScreenType.Article.equals(tabRedirects.get(item))) {
                // the redirected item is Article, so pass the controller id into it
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("CONTROLLER_ID", controller.getVersion());
            }
            // in chain we showing both secondary and primary views
            Fragment articlePlaceHolder = controller.getFragmentClass(tabRedirects.get(item));
            // first show secondary view
            if (articlePlaceHolder != null) {
                articlePlaceHolder.setArguments(bundle);
                FragmentTransaction transaction2 = fm.beginTransaction();
                transaction2.replace(R.id.article_view, articlePlaceHolder);
                transaction2.commitNow();
            }
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_view, fragment);
            transaction.commitNow();
            onFragmentAttached(fragment);
            // Tablet mode is switched off only when the screen differs from the controller's last
            // screen.
            if (!item.equals(controller.getLastScreen())) {
                controller.setTabletMode(false);
            }
        }
        // Runs after either branch; the early return above skips these updates.
        selectMenuItem(item);
        updateSlidePanel(item);
        updateMenuVisibility();
    }

    @Override
    public final void openScreen(Pair<ScreenType, Bundle> itemBundlePair) {
        ScreenType item = itemBundlePair.first;
        // keep the selected quiz screen open
        if (ScreenType.Quiz.equals(tabRedirects.get(controller.getLastScreen()))) {
            FragmentActivity activity = activityRef.get();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.article_view);
            if (fragment instanceof Filter && ((Filter) fragment).accepts(item)) {
                return;
            }
        }
        // Example: QuizStatistic sets QuizList→QuizStatistic and opens QuizList, so showFragment
        // puts QuizList in content_view and QuizStatistic in article_view.
        if (ScreenType.SettingsGeneral.equals(item) ||
            ScreenType.SettingsMyView.equals(item)  ||
            ScreenType.SettingsNotifications.equals(item)) {
            // the selected sub-item is a settings screen
            tabRedirects.put(ScreenType.Settings, item);
            item = ScreenType.Settings;
        } else if (ScreenType.Quiz.equals(item) ||
                   ScreenType.QuizAchievement.equals(item) ||
                   ScreenType.QuizStatistic.equals(item)) {
            // the selected sub-item is a quiz screen
            tabRedirects.put(ScreenType.QuizList, item);
            item = ScreenType.QuizList;
        }
        // MoreApps and Information are still handled by the phone logic. Every other screen
        // reaches this class's showFragment.
        super.openScreen(new Pair<>(item, itemBundlePair.second));
    }

    public NavigationUiOald10Tablet(NavigationController2 controller) {
        super(controller);
    }
}
