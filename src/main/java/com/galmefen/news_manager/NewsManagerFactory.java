/*
 * Builder that collects the settings controller, the ControllerBase helper and the analytics
 * tracker through chainable setters. create passes these, together with the per-call context,
 * notification config, volume id, callback and product id, to a new NewsManagerImpl. Every create
 * call builds a separate manager. setSettingsManager must run first, because NewsManagerImpl
 * registers itself with the settings controller in its constructor.
 */
package com.galmefen.news_manager;

import android.content.Context;

import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.settings_manager.SettingsController;
import com.galmefen.toolbar.ControllerBase;

public class NewsManagerFactory implements NewsIntentKeys.NewsManagerBuilder {
    private SettingsController settingsManager;
    private ControllerBase helper = null;
    private AnalyticsTracker preferencesManager = null;

    @Override // com.galmefen.news_manager.NewsIntentKeys.NewsManagerBuilder
    public NewsIntentKeys.NewsManagerBuilder setSettingsManager(SettingsController settingsController) {
        this.settingsManager = settingsController;
        return this;
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys.NewsManagerBuilder
    public NewsIntentKeys.NewsManagerBuilder setHelper(ControllerBase controllerBase) {
        this.helper = controllerBase;
        return this;
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys.NewsManagerBuilder
    public NewsIntentKeys.NewsManagerBuilder setPreferencesManager(AnalyticsTracker analyticsTracker) {
        this.preferencesManager = analyticsTracker;
        return this;
    }

    @Override // com.galmefen.news_manager.NewsIntentKeys.NewsManagerBuilder
    public NewsIntentKeys create(Context context, NewsNotificationConfig notificationConfig, String volumeId, NewsIntentKeys.NewsManagerCallback callback, String productId) {
        // The helper and tracker stay null if their setters were never called, and NewsManagerImpl
        // stores them as given.
        return new NewsManagerImpl(context, this.settingsManager, this.helper, this.preferencesManager, notificationConfig, volumeId, callback, productId);
    }
}
