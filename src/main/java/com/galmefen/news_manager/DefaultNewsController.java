/*
 * Adapts the news manager to the news screen. It reads items and the last opened item from
 * NewsIntentKeys, forwards read, mark-all and update requests to it, and fans content changes out
 * to its own refresh listeners. It also caches text sizes and a display flag from AppSettings, and
 * reloads them whenever the settings controller reports a change. setActive notifies visibility
 * listeners, highlights the ControllerBase helper and subscribes to it, then forces a refresh.
 */
package com.galmefen.news_manager;

import app.hint.HintType;
import com.galmefen.analytics.AnalyticsTracker;
import app.hint.PendingHint;
import com.galmefen.settings_manager.AppSettings;
import com.galmefen.settings_manager.SettingsController;
import com.galmefen.settings_manager.SettingsListener;
import com.galmefen.toolbar.ControllerBase;
import com.galmefen.events.BaseListener;

import java.util.ArrayList;
import java.util.List;

public class DefaultNewsController extends NewsController implements NewsContentListener, SettingsListener, BaseListener {
    private final NewsIntentKeys newsManager;
    private float textSizeMin = AppSettings.getDefaultTextSizeMin();
    private float textSizeMax = AppSettings.getDefaultTextSizeMax();
    /**
     * Despite its name, this field holds the news-enabled setting, both as its default and as the
     * loaded value. isNightMode returns it, and NewsListFragment uses it to decide whether news
     * can be refreshed.
     */
    private boolean nightMode = AppSettings.getDefaultNewsEnabled();
    /**
     * Refresh listeners receive onRefresh on every content change from the manager and on every
     * setActive call.
     */
    private final List<NewsRefreshListener> newsListeners = new ArrayList();
    /**
     * Visibility listeners receive the flag passed to setActive.
     */
    private final List<NewsVisibilityListener> settingsListeners = new ArrayList();
    private boolean active = false;
    private final ControllerBase helper;
    private AnalyticsTracker preferencesManager;
    private final SettingsController settingsManager;

    DefaultNewsController(NewsIntentKeys newsIntentKeys, ControllerBase controllerBase, SettingsController settingsController, AnalyticsTracker analyticsTracker) {
        this.newsManager = newsIntentKeys;
        this.helper = controllerBase;
        this.settingsManager = settingsController;
        // Registering here means later settings changes call onSettingsChanged, which reloads the
        // cached values. The settings controller must be non-null because it is dereferenced
        // directly on this line.
        this.settingsManager.addListener(this);
        this.preferencesManager = analyticsTracker;
        loadSettings();
    }

    private void loadSettings() {
        SettingsController settingsController = this.settingsManager;
        // Without a settings controller, the defaults from the field initialisers stay in effect.
        if (settingsController != null) {
            AppSettings settings = settingsController.loadSettings();
            this.textSizeMin = settings.getTextSizeMin();
            this.textSizeMax = settings.getTextSizeMax();
            this.nightMode = settings.isNewsEnabled();
        }
    }

    @Override // com.galmefen.news_manager.NewsController
    public List<NewsItem> getItems() {
        return this.newsManager.getNewsItems();
    }

    @Override // com.galmefen.news_manager.NewsController
    void markAsRead(NewsItem newsItem) {
        // Opening an item also activates the controller, so every open is followed by visibility
        // callbacks, the helper highlight and a refresh.
        this.newsManager.openItem(newsItem.getId());
        setActive(true);
    }

    @Override // com.galmefen.news_manager.NewsController
    void refresh() {
        // refresh marks every item read. The manager then notifies its content listeners, which
        // include this controller while it is subscribed.
        this.newsManager.markAllAsRead();
    }

    @Override // com.galmefen.news_manager.NewsController
    void reload() {
        // reload starts an update check in the manager rather than just re-reading the local
        // items.
        this.newsManager.checkForUpdates();
    }

    @Override // com.galmefen.news_manager.NewsController
    boolean handleAction(HintType analyticsEvent, androidx.fragment.app.FragmentManager fragmentManager, PendingHint eventParams) {
        // When there is no tracker, no action is handled and false is returned.
        AnalyticsTracker analyticsTracker = this.preferencesManager;
        if (analyticsTracker != null) {
            return analyticsTracker.handleAction(analyticsEvent, fragmentManager, eventParams);
        }
        return false;
    }

    @Override // com.galmefen.news_manager.NewsController
    public float getTextSizeMin() {
        return this.textSizeMin;
    }

    @Override // com.galmefen.news_manager.NewsController
    public float getTextSizeMax() {
        return this.textSizeMax;
    }

    @Override // com.galmefen.news_manager.NewsController
    public boolean isNightMode() {
        return this.nightMode;
    }

    @Override // com.galmefen.news_manager.NewsController
    public void addListener(NewsController.ControllerListener controllerListener) {
        // A listener implementing both interfaces is added to both lists. Each add re-subscribes
        // this controller to the manager, and NewsManagerImpl.addListener ignores a listener it
        // already holds.
        if ((controllerListener instanceof NewsRefreshListener) && !this.newsListeners.contains(controllerListener)) {
            this.newsListeners.add((NewsRefreshListener) controllerListener);
            this.newsManager.addListener(this);
        }
        if ((controllerListener instanceof NewsVisibilityListener) && !this.settingsListeners.contains(controllerListener)) {
            this.settingsListeners.add((NewsVisibilityListener) controllerListener);
            this.newsManager.addListener(this);
        }
    }

    @Override // com.galmefen.news_manager.NewsController
    void removeListener(NewsController.ControllerListener controllerListener) {
        // Removing the last refresh listener detaches this controller from the manager. Removing a
        // visibility listener does not.
        if (controllerListener instanceof NewsRefreshListener) {
            this.newsListeners.remove(controllerListener);
            if (this.newsListeners.isEmpty()) {
                this.newsManager.removeListener(this);
            }
        }
        if (controllerListener instanceof NewsVisibilityListener) {
            this.settingsListeners.remove(controllerListener);
        }
    }

    @Override // com.galmefen.news_manager.NewsController
    NewsItem getCurrentItem() {
        return this.newsManager.getLastOpenedItem();
    }

    @Override // com.galmefen.news_manager.NewsController
    void setActive(boolean isActive) {
        this.active = isActive;
        // Visibility listeners are told first. The helper is then highlighted, this controller is
        // added to or removed from the helper's listeners, and finally refresh listeners redraw
        // through onContentChanged.
        for (NewsVisibilityListener newsVisibilityListener : this.settingsListeners) {
            newsVisibilityListener.onVisibilityChanged(isActive);
        }
        // The helper must be non-null, because it is used without a check on both the activate and
        // the deactivate path.
        this.helper.setHighlighted(isActive);
        if (isActive) {
            this.helper.addListener(this);
        } else {
            this.helper.removeListener(this);
        }
        onContentChanged();
    }

    @Override // com.galmefen.news_manager.NewsContentListener
    public void onContentChanged() {
        // Called by the manager when its data changes and directly by setActive. Every registered
        // refresh listener re-reads the items.
        for (NewsRefreshListener newsRefreshListener : this.newsListeners) {
            newsRefreshListener.onRefresh();
        }
    }

    @Override // com.galmefen.settings_manager.SettingsListener
    public void onSettingsChanged(AppSettings appSettings) {
        // The passed settings object is not used; the values are re-read from the settings
        // controller instead.
        loadSettings();
    }
}
