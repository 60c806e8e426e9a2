/*
 * Hosts the main screen and routes intents to a navigation UI. The constructor picks the phone or
 * tablet UI and hands it to the shared NavigationController. onCreate wires the toolbar and drawer
 * toggle, starts the service hub and then handles the launching intent; onNewIntent stores each
 * later intent and handles it the same way. handleIntent reads the extras for news, word of the
 * day and dictionary actions, posts the matching runnable, and resets the extras it consumed so
 * that a redelivered intent does nothing again. Menu and back events go to navigationUi first.
 */
package com.galmefen.slovoed;

import app.ui.ApplyDictionaryRunnable;
import app.ui.CallbackRunnable;
import app.ui.DictionaryDownloadRunnable;
import app.ui.DispatchRunnable;
import app.ui.LicenseFeatureTask;
import app.ui.NavigationCallbacks;
import app.ui.NavigationTask;
import app.ui.ShowNewsListRunnable;

import registry.AppManagers;
import app.registry.ServiceRegistry;

import screens.ScreenType;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import base.BaseActivity;
import core.ControllerHolder;
import extras.NavigationExtras;
import locale.LocaleUtils;
import services.ServiceHub;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.license_manager_api.LicenseManager;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.navigation_manager.NavigationController;
import com.galmefen.navigation_manager.NavigationUiOald10;
import com.galmefen.navigation_manager.NavigationUiOald10Tablet;
import com.galmefen.word_of_day.WotDItem;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity {
    /**
     * Set only by an onCreate without saved state, and cleared by the next onResume once it has
     * synced the controller's screen.
     */
    public boolean pendingNavigation;
    public final NavigationCallbacks navigationUi;

    /**
     * Runs before onCreate, so navigationUi exists before any lifecycle callback uses it. In each
     * branch the getClass call acts as a null check on the registry field, and the new UI is
     * handed to the controller.
     */
    public MainActivity() {
        NavigationUiOald10 navigationUiOald10;
        if (LocaleUtils.isTablet) {
            ServiceRegistry.navigationUiTablet.getClass();
            NavigationController navigationController = ControllerHolder.getInstance().getNavigationController();
            navigationUiOald10 = new NavigationUiOald10Tablet(navigationController);
            navigationController.setNavigationUi(navigationUiOald10);
        } else {
            ServiceRegistry.navigationUi.getClass();
            NavigationController navigationController = ControllerHolder.getInstance().getNavigationController();
            navigationUiOald10 = new NavigationUiOald10(navigationController);
            navigationController.setNavigationUi(navigationUiOald10);
        }
        this.navigationUi = navigationUiOald10;
        this.pendingNavigation = false;
    }

    public final void handleIntent(Intent intent) {
        if (intent != null) {
            // An ads_id of -1 means there is no news item. Example: ads_id 7 posts
            // ShowNewsListRunnable with 7 and then stores -1, so handling the same intent again
            // skips this step.
            if (intent.hasExtra("ads_from_notification")) {
                int intExtra = intent.getIntExtra("ads_id", -1);
                if (intExtra != -1) {
                    ((BaseNavigationUi) this.navigationUi).getClass();
                    // Handler posts run on the main looper after the current lifecycle callback
                    // returns, so the work happens once the activity has finished setting up.
                    new Handler().post(new ShowNewsListRunnable((BaseNavigationUi) this.navigationUi, intExtra));
                    intent.putExtra("ads_id", -1);
                }
            }
            // The word of the day takes precedence. Its extra is cleared and the method returns
            // early, which skips the dictionary actions and the reset of EXTRA_ACTION and
            // EXTRA_HANDLED at the end.
            WotDItem wotDItem = (WotDItem) intent.getSerializableExtra("WOTD_ITEM_EXTRA");
            if (wotDItem != null) {
                this.navigationUi.onWotDItemSelected(wotDItem);
                intent.putExtra("WOTD_ITEM_EXTRA", (Serializable) null);
                return;
            }
            Dictionary.DictionaryId dictionaryId = (Dictionary.DictionaryId) intent.getParcelableExtra(DownloadController.EXTRA_DICTIONARY_ID);
            String stringExtra = intent.getStringExtra(DownloadController.EXTRA_ACTION);
            boolean booleanExtra = intent.getBooleanExtra(DownloadController.EXTRA_HANDLED, false);
            if (DownloadController.ACTION_OPEN_ARTICLE.equals(stringExtra)) {
                Serializable serializableExtra = intent.getSerializableExtra(DownloadController.EXTRA_DIRECTION);
                // The direction is used only when the extra really is a Dictionary.Direction; any
                // other value becomes null.
                Dictionary.Direction direction = serializableExtra instanceof Dictionary.Direction ? (Dictionary.Direction) serializableExtra : null;
                // With EXTRA_SKIP_QUERY set, the dictionary is applied with a null query even if
                // dictionaryId is null. Otherwise a dictionary id is required, and EXTRA_QUERY is
                // passed along.
                if (intent.getBooleanExtra(NavigationExtras.EXTRA_SKIP_QUERY, false)) {
                    ((NavigationUiOald10) this.navigationUi).getClass();
                    // The weak reference keeps a queued runnable from holding on to an activity
                    // that has since been destroyed.
                    WeakReference weakReference = new WeakReference(this);
                    new Handler().post(new ApplyDictionaryRunnable((NavigationUiOald10) this.navigationUi, weakReference, null, dictionaryId, direction));
                } else if (dictionaryId != null) {
                    String stringExtra2 = intent.getStringExtra(DownloadController.EXTRA_QUERY);
                    ((NavigationUiOald10) this.navigationUi).getClass();
                    WeakReference weakReference = new WeakReference(this);
                    new Handler().post(new ApplyDictionaryRunnable((NavigationUiOald10) this.navigationUi, weakReference, stringExtra2, dictionaryId, direction));
                }
            } else if (DownloadController.ACTION_OPEN_DICTIONARIES.equals(stringExtra) || booleanExtra) {
                // Reached for the open-dictionaries action, or for any other action when
                // EXTRA_HANDLED is true, except open-article, which is matched first. The callback
                // step is independent; dispatch, navigation and license feature exclude each other
                // in that order. Each step posts only if a Dictionaries fragment exists. Example:
                // with the callback and navigation flags both set, CallbackRunnable and
                // NavigationTask are posted.
                boolean booleanExtra2 = intent.getBooleanExtra(NavigationExtras.EXTRA_RUN_CALLBACK, false);
                boolean booleanExtra3 = intent.getBooleanExtra(NavigationExtras.EXTRA_RUN_DISPATCH, false);
                boolean booleanExtra4 = intent.getBooleanExtra(NavigationExtras.EXTRA_RUN_NAVIGATION, false);
                if (booleanExtra2 && ((BaseNavigationUi) this.navigationUi).controller.getFragmentClass(ScreenType.Dictionaries) != null) {
                    new Handler().post(new CallbackRunnable(0, (BaseNavigationUi) this.navigationUi, new WeakReference(this)));
                }
                if (booleanExtra3) {
                    if (((BaseNavigationUi) this.navigationUi).controller.getFragmentClass(ScreenType.Dictionaries) != null) {
                        new Handler().post(new DispatchRunnable(0, (BaseNavigationUi) this.navigationUi, new WeakReference(this)));
                    }
                } else if (booleanExtra4) {
                    if (((BaseNavigationUi) this.navigationUi).controller.getFragmentClass(ScreenType.Dictionaries) != null) {
                        new Handler().post(new NavigationTask((BaseNavigationUi) this.navigationUi, new WeakReference(this), dictionaryId, 0));
                    }
                } else if (dictionaryId != null) {
                    // Reached only when neither the dispatch flag nor the navigation flag is set
                    // and a dictionary id is present; the fragment found here is passed to the
                    // task.
                    Fragment fragment = ((BaseNavigationUi) this.navigationUi).controller.getFragmentClass(ScreenType.Dictionaries);
                    if (fragment != null) {
                        new Handler().post(new LicenseFeatureTask((BaseNavigationUi) this.navigationUi, new WeakReference(this), dictionaryId, fragment, 0));
                    }
                }
            } else if (DownloadController.ACTION_DOWNLOAD.equals(stringExtra)) {
                BaseNavigationUi baseNavigationUi = (BaseNavigationUi) this.navigationUi;
                // Requires a Download fragment; dictionaryId is passed even when it is null.
                if (baseNavigationUi.controller.getFragmentClass(ScreenType.Download) != null) {
                    new Handler().post(new DictionaryDownloadRunnable(baseNavigationUi, new WeakReference(this), dictionaryId));
                }
            }
            // Clear the action so the same intent is not handled again.
            intent.putExtra(DownloadController.EXTRA_ACTION, "");
            // Resetting EXTRA_HANDLED as well keeps the handled branch above from firing again for
            // this intent.
            intent.putExtra(DownloadController.EXTRA_HANDLED, false);
        }
    }

    @Override
    public final void onBackPressed() {
        // The navigation UI gets first claim on back; the default back behavior runs only when it
        // returns false.
        if (!this.navigationUi.onNavigationUp(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the drawer toggle below, which reads baseNavigationUi.drawerLayout.
        this.navigationUi.getDrawerLayout(this);
        LicenseManager licenseManager = AppManagers.licenseManager;
        BaseNavigationUi baseNavigationUi = (BaseNavigationUi) this.navigationUi;
        Toolbar toolbar = baseNavigationUi.findToolbar(this);
        baseNavigationUi.toolbar = toolbar;
        getDelegate().setSupportActionBar(toolbar);
        // The toggle listens to the drawer to animate the toolbar icon; syncState matches the icon
        // to the drawer's current open state.
        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, baseNavigationUi.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        baseNavigationUi.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // A null bundle means a fresh start rather than a recreation, so the next onResume pushes
        // the current screen to the controller once.
        if (bundle == null) {
            this.pendingNavigation = true;
        }
        // A NullPointerException from starting or registering with the hub is only printed, so
        // onCreate goes on and still handles the intent.
        try {
            ServiceHub.current.start();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            ServiceHub.get().register(this);
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        // Runs last, once the toolbar, drawer and services are set up, because the posted
        // runnables use the navigation UI.
        handleIntent(getIntent());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true makes the menu the navigation UI filled in appear.
        this.navigationUi.onCreateMenu(menu, getMenuInflater());
        return true;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, whose extras handleIntent then
        // resets.
        setIntent(intent);
        this.navigationUi.getClass();
        handleIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The navigation UI gets each item first; only items it doesn't handle reach the default
        // handling.
        if (this.navigationUi.onMenuItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        this.navigationUi.onPrepareMenu(menu);
        return true;
    }

    @Override
    public final void onResume() {
        // The controller is set to the UI's current item before super.onResume, and only once per
        // fresh create.
        if (this.pendingNavigation) {
            BaseNavigationUi baseNavigationUi = (BaseNavigationUi) this.navigationUi;
            ScreenType item = baseNavigationUi.getCurrentItem();
            baseNavigationUi.controller.setCurrentScreen(item);
            this.pendingNavigation = false;
        }
        super.onResume();
        // The trial manager's resume: its first one checks the trials with the server.
        events.EventBus.getController().attachActivity(this);
    }
}
