/*
 * Hosts an article controller (presenter), turns its state into options-menu items, and turns menu
 * clicks into controller, favourites, sound and share actions. Each controller notification
 * invalidates the options menu. onPrepareOptionsMenu then asks a lazily created ActionIconProvider
 * for every item's label, icon and visibility through setMenuItemState. onResume registers this
 * activity with the controller, and onPause unregisters it and saves the controller state.
 * Subclasses that enable resume sync also hook a token-expired handler into SnackbarState for the
 * same resumed window. Subclasses supply the icon ids, the article screen and the provider
 * factory.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.dictionary_manager.DownloadController;
import com.galmefen.engine.ExternalBasesHolder;
import com.galmefen.engine.nativewrapper.NativeDictionary;
import com.galmefen.favorites_manager.BaseFavoritesManager;
import com.galmefen.favorites_manager.FavoritesManager;
import com.galmefen.sound_manager.DictionarySoundManager;
import com.galmefen.sound_manager.SoundStateNotifier;
import com.galmefen.user_core_manager.UserCoreManager;
import com.galmefen.user_core_manager.UserCoreManagerAuth0;

import app.auth.SnackbarState;
import app.registry.ServiceRegistry;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import fragments.BackHandlingFragment;
import app.ui.navigation.ClickActionListener;
import pair.CheckState;
import pair.ObjectPair;
import pair.ViewState;
import app.search.ui.ActionClickListener;
import app.settings.SettingsClickListener;
import share.ShareController;
import engine.DictionaryEngine;
import tasks.SoundTask;
import tasks.TaskRunner;
import app.ui.TaskRunnable;

import java.lang.ref.WeakReference;

public abstract class BaseArticleActivity extends AppCompatActivity implements ArticleDisplayListener, SearchTextListener, ArticleCallback, OnHistoryChangedListener, ArticleUpdateListener, ArticleNavigationListener, ArticleLoadListener, ArticleCloseListener, ArticleNavigationListener2, OnArticleSettingsChangedListener, ArticleView.Listener, ArticleViewListener, ArticleActionListener, OnAddStyleChangedListener {

    /**
     * Article controller shown by this activity; every use casts it to ArticleControllerBase. It
     * may be null, and then menu preparation skips all items and only the home item is handled.
     */
    public ArticleView presenter;

    /**
     * Held weakly and rebuilt by setMenuItemState through createMenuItemProvider whenever the
     * reference is unset or has been cleared.
     */
    public WeakReference<ActionIconProvider> menuItemProviderRef;

    /**
     * Registered with the controller in onResume and removed in onPause, in both cases only when
     * isResumeSyncEnabled returns true.
     */
    public final TokenExpiredHandler resumeListener = new TokenExpiredHandler(this);
    /**
     * Published as SnackbarState.tokenExpiredAction while resumed with resume sync on, and run at
     * once in onResume if the token is already marked expired.
     */
    public final TaskRunnable resumeRunnable = new TaskRunnable(5, this);

    /**
     * Decides whether the item that calls navigateToPreviousDictionary is shown. It is true when
     * the controller has a current dictionary, but false whenever the download controller's
     * current dictionary id equals the controller's own dictionary id. Example: download id A with
     * article id A gives false even with a dictionary; download id B, or no download controller,
     * gives true exactly when getCurrentDictionary is non-null. The argument must be an
     * ArticleControllerBase.
     */
    public static boolean hasDictionary(ArticleView articleView) {
        ArticleControllerBase controller = (ArticleControllerBase) articleView;
        Dictionary dictionary = controller.getCurrentDictionary();
        DownloadController downloadController = controller.downloadController;
        DictionaryAndDirection currentDictionaryAndDirection;
        if (downloadController != null) {
            currentDictionaryAndDirection = downloadController.getCurrentDictionaryAndDirection();
        } else {
            currentDictionaryAndDirection = null;
        }
        // the current dictionary of the article does not count
        return (currentDictionaryAndDirection != null && currentDictionaryAndDirection.getDictionaryId().equals(controller.getDictionaryId()) ? null : dictionary) != null;
    }

    /**
     * Called by setMenuItemState only when no cached provider is reachable, so it can run again
     * after the weak reference is cleared; if it returns null, no item is updated.
     */
    public abstract ActionIconFactory createMenuItemProvider();

    /**
     * These icon ids are looked up in the root given to bindIconClicks, which uses the first,
     * second and third.
     */
    public abstract int getThirdIconId();

    public abstract int getFirstIconId();

    public abstract int getSecondIconId();

    public abstract int getFourthIconId();

    /**
     * Every call here passes null and checks the result for null, so a host without an article
     * screen may return null.
     */
    public abstract ArticleScreen getArticleView(ActionBar titleBar);

    public final void hideSoftKeyboard() {
        // Uses the view with the same id as the fragment container that onBackPressed inspects.
        KeyboardHelper.hideKeyboard(findViewById(2131296359));
    }

    @Override
    public abstract void refreshContent();

    /**
     * Off by default; a subclass returning true gets the token-expired hooks in onResume and
     * onPause. It should give the same answer at both points, since onPause only removes what
     * onResume added when the value is true.
     */
    public boolean isResumeSyncEnabled() {
        return false;
    }

    /**
     * Follows the controller's search visibility in the host's own views (its search field); a
     * host without one keeps this.
     */
    public void updateSearchState() {
    }

    /*
     * The controller's notifications about the article: the options menu shows the controller's
     * state, so each one prepares it again; close and back leave as the back key does.
     */

    @Override
    public void onDisplayUpdated() {
        refreshOptionsMenu();
    }

    /**
     * Asks for the options menu to be prepared again (invalidateOptionsMenu).
     */
    public final void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void onHistoryChanged() {
        invalidateOptionsMenu();
    }

    /**
     * The favourites item's state (added or not) changed.
     */
    @Override
    public void onAddStyleChanged() {
        invalidateOptionsMenu();
    }

    @Override
    public void onArticleUpdated() {
        invalidateOptionsMenu();
    }

    @Override
    public void onNavigationChanged() {
        invalidateOptionsMenu();
    }

    @Override
    public void onArticleSettingsChanged() {
        invalidateOptionsMenu();
    }

    @Override
    public void updateActionButton() {
        invalidateOptionsMenu();
    }

    @Override
    public void onViewReady() {
        // The controller reports that its view is ready, so the subclass reloads the content.
        refreshContent();
    }

    @Override
    public void onClose() {
        onBackPressed();
    }

    @Override
    public void onNavigateBack() {
        onBackPressed();
    }

    @Override
    public final void onSearchTextChanged(String searchText) {
        // Forwards each search edit to the controller; with no controller bound, the text is
        // dropped.
        if (presenter != null) {
            ((ArticleControllerBase) presenter).setSearchText(searchText);
        }
    }

    @Override
    public final void updateResultText() {
        // Refreshes the menu first, then copies the controller's search count text into the
        // article screen; the text is only set when both the screen and the controller exist.
        invalidateOptionsMenu();
        ArticleScreen articleView = getArticleView(null);
        if (articleView != null) {
            ArticleView current = presenter;
            if (current != null) {
                articleView.setResultText(((ArticleControllerBase) current).searchState.countText);
            }
        }
    }

    public final void bindIconClicks(View root) {
        // root must contain image views with the first three icon ids, since a missing one makes
        // setOnClickListener fail with NullPointerException. Each listener receives this activity
        // to dispatch its click.
        ImageView left = (ImageView) root.findViewById(getFirstIconId());
        ImageView middle = (ImageView) root.findViewById(getSecondIconId());
        ImageView right = (ImageView) root.findViewById(getThirdIconId());
        left.setOnClickListener(new SettingsClickListener(2, this));
        middle.setOnClickListener(new ActionClickListener(1, this));
        right.setOnClickListener(new ClickActionListener(2, this));
    }

    @Override
    public void onBackPressed() {
        ArticleView presenter2 = presenter;
        Fragment fragment = getSupportFragmentManager().findFragmentById(2131296359);
        // Acts only when the fragment in the container is a BackHandlingFragment that declines the
        // press. With no controller, the default back runs. While the controller is loading, it is
        // refreshed and the activity stays. Otherwise the search text is cleared and
        // refreshSearch(false) is called before leaving, so saveState in the following onPause
        // records an empty search. onClose, onNavigateBack and the home item all come through
        // here.
        if (fragment instanceof BackHandlingFragment && !((BackHandlingFragment) fragment).handleBackPressed()) {
            if (presenter2 == null) {
                super.onBackPressed();
            } else if (presenter2.isLoading()) {
                presenter2.refresh();
            } else {
                ArticleControllerBase controller = (ArticleControllerBase) presenter2;
                controller.setSearchText("");
                controller.refreshSearch(false);
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            // Releases this activity's entry in the ArticleManager, found through the
            // CONTROLLER_ID intent extra: the entry is marked as not started and its screen's
            // callbacks are cleared. presenter is dropped only when both the manager and the id
            // are present. ServiceRegistry.articleLoader must be an ArticleManager.
            ArticleManager2 manager = ServiceRegistry.articleLoader;
            String string = params.getString("CONTROLLER_ID");
            if (manager != null && string != null) {
                ArticleManager.ControllerEntry entry = (ArticleManager.ControllerEntry) ((ArticleManager) manager).controllers.get(string);
                if (entry != null) {
                    entry.intentStarted = false;
                    ArticleSearchPresenter articleSearchPresenter = entry.articleScreen;
                    if (articleSearchPresenter != null) {
                        articleSearchPresenter.callbacks.clear();
                    }
                }
                presenter = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for any id it does not handle, and for every id except home while no
        // controller is bound, so the framework can offer the item elsewhere.
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (presenter != null) {
            CheckState foregroundChecked = CheckState.checked;
            if (id == 2131296360) {
                // Favourites toggle: an item not shown as checked adds the current article to the
                // favourites manager's root directory, and a checked one deletes it. Nothing
                // happens without a favourites manager or a current article.
                if (!presenter.getAddStyle().second.equals(foregroundChecked)) {
                    ArticleControllerBase controller = (ArticleControllerBase) presenter;
                    ArticleHistory history = controller.viewState.history;
                    ArticleInfo article = history.getArticle(history.currentIndex);
                    FavoritesManager favoritesManager = controller.favoritesManager;
                    if (favoritesManager != null && article != null) {
                        ((BaseFavoritesManager) favoritesManager).addArticle(article, ((BaseFavoritesManager) favoritesManager).rootDirectory);
                    }
                } else {
                    ArticleControllerBase controller = (ArticleControllerBase) presenter;
                    ArticleHistory history = controller.viewState.history;
                    ArticleInfo article = history.getArticle(history.currentIndex);
                    FavoritesManager favoritesManager = controller.favoritesManager;
                    if (favoritesManager != null && article != null) {
                        favoritesManager.deleteArticle(article);
                    }
                }
            } else if (id == 2131296370) {
                // Sets the search flag to the opposite of the item's checked state; the menu is
                // not invalidated here.
                boolean newVisibility = !presenter.getSearchStyle().second.equals(foregroundChecked);
                ((ArticleControllerBase) presenter).searchState.active = newVisibility;
            } else if (id == 2131296367) {
                ArticleControllerBase controller = (ArticleControllerBase) presenter;
                ArticleHistory history = controller.viewState.history;
                ArticleInfo article = history.getArticle(history.currentIndex);
                SoundStateNotifier soundManager = controller.soundManager;
                if (soundManager != null && article != null) {
                    DictionarySoundManager dictionarySoundManager = (DictionarySoundManager) soundManager;
                    // The sound is queued only when the sound manager reports one for this
                    // article. The task runner's init check comes first, then the task queue is
                    // created on first use. Only then is the SoundTask emitted, with the native
                    // dictionary looked up by the engine's sound base key.
                    if (dictionarySoundManager.hasSound(article)) {
                        DictionaryEngine soundEngine = (DictionaryEngine) dictionarySoundManager.dictionaryHost;
                        NativeDictionary dictionary = ExternalBasesHolder.get(soundEngine.getSoundBaseKey(article, null));
                        TaskRunner taskRunner = soundEngine.taskRunner;
                        taskRunner.assertInitCalled();
                        if (taskRunner.taskQueue == null) {
                            taskRunner.initTaskQueue();
                        }
                        taskRunner.emitNewTask(new SoundTask(dictionarySoundManager, article, dictionary, null, null, -1));
                    }
                }
            } else if (id == 2131296369) {
                // Toggles search through refreshSearch; showing it moves input focus to the
                // article screen, and hiding it closes the soft keyboard.
                boolean newVisibility = !presenter.getHeaderStyle().second.equals(foregroundChecked);
                ((ArticleControllerBase) presenter).refreshSearch(newVisibility);
                if (newVisibility) {
                    ArticleScreen articleView = getArticleView(null);
                    if (articleView != null) {
                        articleView.requestInputFocus();
                    }
                } else {
                    hideSoftKeyboard();
                }
            } else if (id == 2131296363) {
                // The keyboard is closed before stepping back or forward.
                hideSoftKeyboard();
                ((ArticleControllerBase) presenter).showPrevious();
            } else if (id == 2131296364) {
                hideSoftKeyboard();
                ((ArticleControllerBase) presenter).showNext();
            } else if (id == 2131296365) {
                ArticleControllerBase controller = (ArticleControllerBase) presenter;
                ShareController shareController = controller.shareController;
                // When share(this) reports success, the controller entry is released the same way
                // onDestroy does, while this activity and its presenter stay.
                if (shareController != null && shareController.share(this)) {
                    ArticleManager.ControllerEntry entry = (ArticleManager.ControllerEntry) ((ArticleManager) controller.articleManager).controllers.get(controller.controllerId);
                    if (entry != null) {
                        entry.intentStarted = false;
                        ArticleSearchPresenter screen = entry.articleScreen;
                        if (screen != null) {
                            screen.callbacks.clear();
                        }
                    }
                }
            } else if (id == 2131296361) {
                // only reads the current article, nothing further is done
                if (!presenter.getPrintStyle().second.equals(foregroundChecked)) {
                    ArticleHistory history = ((ArticleControllerBase) presenter).viewState.history;
                    history.getArticle(history.currentIndex);
                } else {
                    ArticleHistory history = ((ArticleControllerBase) presenter).viewState.history;
                    history.getArticle(history.currentIndex);
                }
            } else if (id == 2131296362) {
                ((ArticleControllerBase) presenter).navigateToPreviousDictionary();
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onPause() {
        // The screen is told first. Then, on every pause, the controller stops notifying this
        // activity and saves its state. When finishing, the controller entry is released as in
        // onDestroy. With resume sync on, SnackbarState's action is cleared only if it is still
        // this activity's runnable, so one published by another host is left in place.
        super.onPause();
        ArticleScreen articleView = getArticleView(null);
        if (articleView != null) {
            articleView.onHostPaused(this);
        }
        ArticleView articleView2 = presenter;
        if (articleView2 != null) {
            ((ArticleControllerBase) articleView2).unregisterListener(this);
            ((ArticleControllerBase) presenter).saveState();
            if (isFinishing()) {
                ArticleControllerBase articleControllerBase = (ArticleControllerBase) presenter;
                ArticleManager.ControllerEntry controllerEntry = (ArticleManager.ControllerEntry) ((ArticleManager) articleControllerBase.articleManager).controllers.get(articleControllerBase.controllerId);
                if (controllerEntry != null) {
                    controllerEntry.intentStarted = false;
                    ArticleSearchPresenter screen = controllerEntry.articleScreen;
                    if (screen != null) {
                        screen.callbacks.clear();
                    }
                }
            }
            if (isResumeSyncEnabled()) {
                ((ArticleControllerBase) presenter).unregisterListener(resumeListener);
                if (SnackbarState.tokenExpiredAction == resumeRunnable) {
                    SnackbarState.tokenExpiredAction = null;
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean hasLinks;
        super.onPrepareOptionsMenu(menu);
        ArticleView articleView = presenter;
        // With no controller or no menu, items keep their previous state; true is returned either
        // way, so the menu is still shown.
        if (articleView != null && menu != null) {
            setMenuItemState(menu, 2131296367, articleView.getPlayStyle());
            setMenuItemState(menu, 2131296363, ((ArticleControllerBase) presenter).getSearchState(false));
            setMenuItemState(menu, 2131296364, ((ArticleControllerBase) presenter).getSearchState(true));
            setMenuItemState(menu, 2131296369, presenter.getHeaderStyle());
            setMenuItemState(menu, 2131296370, presenter.getSearchStyle());
            setMenuItemState(menu, 2131296360, presenter.getAddStyle());
            ViewState gone = ViewState.gone;
            CheckState uncheckable = CheckState.uncheckable;
            // this item is always hidden
            setMenuItemState(menu, 2131296905, new ObjectPair(gone, uncheckable));
            setMenuItemState(menu, 2131296368, presenter.getFooterStyle());
            setMenuItemState(menu, 2131296365, presenter.getShareStyle());
            setMenuItemState(menu, 2131296361, presenter.getPrintStyle());
            ArticleViewState articleViewState = ((ArticleControllerBase) presenter).viewState;
            ArticleHistory history = articleViewState.history;
            // The links item is enabled when the current article has at least one link info; a
            // missing article, a null array or an empty array hides it.
            if (history.getArticle(history.currentIndex) != null && history.getArticle(history.currentIndex).linkInfos != null && history.getArticle(history.currentIndex).linkInfos.length != 0) {
                hasLinks = true;
            } else {
                hasLinks = false;
            }
            ViewState enabled = ViewState.enabled;
            setMenuItemState(menu, 2131296366, new ObjectPair(hasLinks ? enabled : gone, uncheckable));
            setMenuItemState(menu, 2131296362, new ObjectPair(hasDictionary(presenter) ? enabled : gone, uncheckable));
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArticleView articleView = presenter;
        // The controller starts notifying this activity before the menu, content and result text
        // are refreshed from its state.
        if (articleView != null) {
            ((ArticleControllerBase) articleView).registerListener(this);
            refreshOptionsMenu();
            refreshOptionsMenu();
            refreshContent();
            updateResultText();
            refreshOptionsMenu();
            refreshOptionsMenu();
            refreshOptionsMenu();
            refreshOptionsMenu();
            refreshOptionsMenu();
            refreshOptionsMenu();
            // With resume sync on, a silent sign-in update is scheduled when allowed, and the
            // token-expired listener and runnable are installed. The runnable runs at once if the
            // token is already marked expired.
            if (isResumeSyncEnabled()) {
                UserCoreManager userCoreManager = ((ArticleControllerBase) presenter).userCoreManager;
                if (userCoreManager != null) {
                    UserCoreManagerAuth0 auth0Manager = (UserCoreManagerAuth0) userCoreManager;
                    if (auth0Manager.silentSignInAllowed) {
                        auth0Manager.scheduleUpdate();
                    }
                }
                ((ArticleControllerBase) presenter).registerListener(resumeListener);
                TaskRunnable runnable = resumeRunnable;
                SnackbarState.tokenExpiredAction = runnable;
                if (SnackbarState.tokenExpired) {
                    runnable.run();
                }
            }
        }
        // The screen is told last, the mirror of onPause, which tells it first.
        ArticleScreen articleView2 = getArticleView(null);
        if (articleView2 != null) {
            articleView2.onHostResumed(this);
        }
    }

    /**
     * Builds one item's state from the controller's pair through the icon provider and applies its
     * label, icon, visibility and enabled flag. Example: enabled shows and enables the item,
     * disabled shows it but disables it, and gone hides it. An id missing from the menu, a null
     * provider or a null state leaves the item untouched; the provider is still created on the
     * first call.
     */
    public void setMenuItemState(Menu menu, int itemId, ObjectPair pair) {
        MenuItem menuItem = menu.findItem(itemId);
        WeakReference<ActionIconProvider> weakReference = this.menuItemProviderRef;
        ActionIconProvider provider = weakReference == null ? null : weakReference.get();
        if (provider == null) {
            provider = createMenuItemProvider();
            this.menuItemProviderRef = new WeakReference<>(provider);
        }
        if (provider != null && this.presenter != null) {
            IconButtonState state = provider.createIconState(this, itemId, pair, this.presenter);
            if (menuItem != null && state != null) {
                menuItem.setTitle(state.label);
                menuItem.setIcon(state.icon);
                ViewState viewState = state.first;
                menuItem.setVisible(viewState != ViewState.gone);
                menuItem.setEnabled(viewState != ViewState.disabled);
            }
        }
    }
}
