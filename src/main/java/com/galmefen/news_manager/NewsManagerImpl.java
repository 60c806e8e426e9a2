/*
 * Connects the news UI to NewsService and NewsDatabase. The constructor starts the service, opens
 * the database and requests updates. Items are read straight from the database on each request,
 * and update notifications from the service are forwarded to the registered NewsContentListener
 * objects. The manager also keeps the last opened item, a cache of NewsController objects by key,
 * and a test-mode flag stored through the settings controller. Settings changes that carry an
 * AppSettings object re-apply the service settings and notify listeners.
 */
package com.galmefen.news_manager;

import android.content.Context;
import android.database.Cursor;

import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.news_manager.NewsIntentKeys.NewsListener;
import com.galmefen.settings_manager.AppSettings;
import com.galmefen.settings_manager.SettingsChangeListener;
import com.galmefen.settings_manager.SettingsController;
import settings.SettingReadException;
import settings.SettingTypeException;
import settings.SettingWriteException;
import com.galmefen.toolbar.ControllerBase;

import shdd.android.components.news.NewsService;
import shdd.android.components.news.database.NewsDatabase;
import shdd.android.components.news.model.NewsRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class NewsManagerImpl extends NewsIntentKeys implements SettingsChangeListener {
    /**
     * Settings key for the test-mode flag, read by isTestMode and written by setTestMode.
     */
    private static String testModeKey = "test_mode_news";
    private final Context context;
    private ControllerBase helper;
    private NewsItem lastOpenedItem;
    private AnalyticsTracker preferencesManager;
    private SettingsController settingsManager;
    private NewsSdkDelegate newsSync;
    private NewsDatabase newsDatabase;
    private final List<NewsContentListener> listeners = new ArrayList();
    private Map<String, NewsController> controllers = new HashMap();
    /**
     * Holds whichever controller getController last returned, including null for an unknown key.
     */
    private AtomicReference<NewsController> currentController = new AtomicReference<>();

    public NewsManagerImpl(Context context, SettingsController settings, ControllerBase controller, AnalyticsTracker preferences, NewsNotificationConfig notificationConfig, String volumeId, NewsIntentKeys.NewsManagerCallback callback, String productId) {
        setHelper(controller);
        // Settings must be bound before initialize runs, because initialize calls isTestMode,
        // which reads from settingsManager.
        bindSettings(settings);
        this.preferencesManager = preferences;
        // Keeping the application context rather than the passed one avoids holding a reference to
        // an Activity for the manager's lifetime.
        this.context = context.getApplicationContext();
        initialize(notificationConfig, volumeId, callback, productId);
    }

    private void initialize(NewsNotificationConfig notificationConfig, String volumeId, NewsIntentKeys.NewsManagerCallback callback, String productId) {
        this.newsSync = new NewsSdkDelegate(this.context, notificationConfig, volumeId, callback, productId, isTestMode());
        // The delegate is handed to the service before start. The service's updates are then
        // routed to notifyListeners, and an update check is triggered.
        NewsService.getInstance().init(this.context, this.newsSync);
        NewsService.getInstance().start(this.context);
        this.newsDatabase = new NewsDatabase(this.context);
        scheduleNotify();
        checkForUpdates();
    }

    private void bindSettings(SettingsController settings) {
        this.settingsManager = settings;
        this.settingsManager.addListener(this);
    }

    private void setHelper(ControllerBase helper) {
        this.helper = helper;
    }

    private void scheduleNotify() {
        // Replaces whatever update listener the service had, and each call installs a fresh
        // Runnable.
        NewsService.getInstance().setUpdateListener(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                NewsManagerImpl.this.notifyListeners();
            }
        });
    }

    private void notifyListeners() {
        // Listeners are notified in registration order. DefaultNewsController reacts by telling
        // its own refresh listeners to redraw.
        for (NewsContentListener newsContentListener : this.listeners) {
            newsContentListener.onContentChanged();
        }
    }

    private void clearScheduled() {
        NewsService.getInstance().setUpdateListener((Runnable) null);
    }

    private List<NewsItem> queryItems() {
        List<NewsItem> arrayList = new ArrayList();
        // try-with-resources closes the cursor. An empty cursor reports isAfterLast right after
        // moveToFirst, which gives an empty list. On an exception the stack trace is printed and
        // the items read so far are returned.
        try (Cursor cursor = this.newsDatabase.queryAll()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                arrayList.add(NewsItem.fromCursor(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    List<NewsItem> getNewsItems() {
        return queryItems();
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    NewsController getController(String str) {
        NewsController newsController = this.controllers.get(str);
        // Only DEFAULT_CONTROLLER is created on demand. Any other unknown key yields null, which
        // is still stored as the current controller.
        if (newsController == null && "DEFAULT_CONTROLLER".equals(str)) {
            // The new controller receives this manager plus the helper, settings controller and
            // tracker that were passed to the constructor.
            newsController = new DefaultNewsController(this, this.helper, this.settingsManager, this.preferencesManager);
            this.controllers.put(str, newsController);
        }
        this.currentController.set(newsController);
        return this.currentController.get();
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    NewsItem getLastOpenedItem() {
        return this.lastOpenedItem;
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    public int getNewsCount() {
        return this.newsDatabase.getNewsCount();
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    public void checkForUpdates() {
        NewsService.getInstance().checkForUpdates(this.context);
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    void markAllAsRead() {
        this.newsDatabase.markAllAsRead();
        // Listeners are notified right after the bulk update, so open screens redraw their read
        // state.
        notifyListeners();
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    public void openItem(int i) {
        // Listeners are notified only when the read flag actually changes, so reopening an already
        // read item causes no refresh.
        try (Cursor cursor = this.newsDatabase.queryById(Integer.valueOf(i))) {
            cursor.moveToFirst();
            NewsRecord record = NewsRecord.fromCursor(cursor);
            if (!record.isRead()) {
                record.setRead(true);
                this.newsDatabase.update(record);
                notifyListeners();
            }
            // lastOpenedItem is set even when the item was already read. Any exception in the
            // block is printed and leaves lastOpenedItem at its previous value.
            this.lastOpenedItem = NewsItem.fromCursor(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    public void addListener(NewsListener newsListener) {
        // A duplicate, or a listener that is not a NewsContentListener, is ignored. A new listener
        // reinstalls the service update listener and requests an update check.
        if ((newsListener instanceof NewsContentListener) && !this.listeners.contains(newsListener)) {
            this.listeners.add((NewsContentListener) newsListener);
            scheduleNotify();
            checkForUpdates();
        }
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    public void removeListener(NewsListener newsListener) {
        if (newsListener instanceof NewsContentListener) {
            this.listeners.remove(newsListener);
            // Clearing the service listener when the last subscriber leaves stops update callbacks
            // until addListener runs again.
            if (this.listeners.isEmpty()) {
                clearScheduled();
            }
        }
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    public void setTestMode(boolean enabled) {
        try {
            // The flag is written first, then the delegate's ads setting is updated to match and
            // the service restarts to pick up the change. A write failure is printed and skips
            // both the delegate update and the restart.
            this.settingsManager.putSetting(testModeKey, Boolean.valueOf(enabled), false);
            this.newsSync.setAdsEnabled(enabled);
            NewsService.getInstance().restart(this.context);
        } catch (SettingTypeException | SettingWriteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys
    public boolean isTestMode() {
        try {
            // A missing value yields false, and read or type errors also return false.
            return this.settingsManager.getSettingOrDefault(testModeKey, Boolean.valueOf(false)).booleanValue();
        } catch (SettingReadException | SettingTypeException e) {
            return false;
        }
    }

    @Override // com.galmefen.settings_manager.SettingsChangeListener
    public void onSettingChanged(String str, Serializable serializable) {
        // Other setting values are ignored; only an AppSettings object triggers a service settings
        // refresh and a listener notification.
        if (serializable instanceof AppSettings) {
            NewsService.getInstance().applySettings(this.context);
            notifyListeners();
        }
    }
}
