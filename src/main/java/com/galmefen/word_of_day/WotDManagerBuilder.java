/*
 * Fluent builder that collects the collaborators a word-of-day manager needs and hands them to a
 * new WotDManagerImpl in build. Each with-method stores its argument, replacing any earlier value,
 * and returns this, so the calls chain in any order. Nothing is validated, and a value that was
 * never set reaches the constructor as null.
 */
package com.galmefen.word_of_day;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.galmefen.actions.ActionHandler;
import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.native_engine.ArticleEngine;
import com.galmefen.settings_manager.SettingsController;
import com.galmefen.sound_manager.SoundManager;

public class WotDManagerBuilder implements WotDManagerBase.WotDManagerBuilder {
    // init params
    private Context context;
    private ActionHandler dictionary;
    /**
     * fileHelper holds the AnalyticsTracker given to withEventLogger.
     */
    private AnalyticsTracker fileHelper;
    private ArticleEngine nativeEngine;
    private SettingsController settings;
    private SoundManager soundManager;
    /**
     * dataSource holds the NotificationStrings from withNotificationStrings, and appName holds the
     * string from withLanguageCode.
     */
    private NotificationStrings dataSource;
    private String appName;
    private NotificationConfig itemInfo;

    @Override
    public WotDManagerBase.WotDManagerBuilder withContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public WotDManagerBase.WotDManagerBuilder withDictionaryInfo(ActionHandler dictionary) {
        this.dictionary = dictionary;
        return this;
    }

    @Override
    public WotDManagerBase.WotDManagerBuilder withEventLogger(AnalyticsTracker eventLogger) {
        this.fileHelper = eventLogger;
        return this;
    }

    @Override
    public WotDManagerBase.WotDManagerBuilder withNativeEngine(ArticleEngine nativeEngine) {
        this.nativeEngine = nativeEngine;
        return this;
    }

    @Override
    public WotDManagerBase.WotDManagerBuilder withSettings(SettingsController settings) {
        this.settings = settings;
        return this;
    }

    @Override
    public WotDManagerBase.WotDManagerBuilder withSoundManager(SoundManager externalStorage) {
        this.soundManager = externalStorage;
        return this;
    }

    @Override
    public WotDManagerBase.WotDManagerBuilder withNotificationStrings(NotificationStrings dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    @Override
    public WotDManagerBase.WotDManagerBuilder withNotificationConfig(Class<? extends Activity> clazz, int iconId, Bitmap icon) {
        // The three notification arguments are wrapped into a NotificationConfig at once, so a
        // later call replaces the whole config rather than one part of it.
        itemInfo = new NotificationConfig(clazz, iconId, icon);
        return this;
    }

    @Override
    public WotDManagerBase.WotDManagerBuilder withLanguageCode(String appName) {
        this.appName = appName;
        return this;
    }

    @Override
    public WotDManagerBase build() throws Throwable {
        // The constructor takes its arguments in a different order from the setters, and anything
        // it throws propagates out of build.
        return new WotDManagerImpl(context, settings, itemInfo, dataSource, nativeEngine, dictionary, soundManager, fileHelper, appName);
    }
}
