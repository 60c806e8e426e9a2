package com.galmefen.quiz;

import android.app.Activity;
import android.content.Context;

import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.actions.ActionHandler;
import com.galmefen.native_engine.ArticleEngine;
import com.galmefen.settings_manager.SettingsController;
import com.galmefen.sound_manager.SoundManager;

/**
 * Each setter stores one dependency and returns this for chaining. Nothing is checked until build.
 */
public class QuizComponentFactory implements QuizManager.Builder {
    private ArticleEngine nativeEngine;
    private Context context;
    private SettingsController settingsManager;
    private ActionHandler dataProvider;
    private SoundManager soundManager;
    private AnalyticsTracker statisticsManager;
    private Class<? extends Activity> activityClass;

    /**
     * Sets the context
     *
     * @param context the context
     */
    @Override
    public QuizManager.Builder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Sets the data provider
     *
     * @param dataProvider the data provider
     */
    @Override
    public QuizManager.Builder setDataManager(ActionHandler dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    /**
     * Sets the statistics manager
     *
     * @param statisticsManager the statistics manager
     */
    @Override
    public QuizManager.Builder setSourceInfo(AnalyticsTracker statisticsManager) {
        // The tracker given here is the one build passes on to the manager.
        this.statisticsManager = statisticsManager;
        return this;
    }

    /**
     * Sets the native engine
     *
     * @param nativeEngine the native engine
     */
    @Override
    public QuizManager.Builder setNativeEngine(ArticleEngine nativeEngine) {
        this.nativeEngine = nativeEngine;
        return this;
    }

    /**
     * Sets the settings controller
     *
     * @param settingsManager the controller
     */
    @Override
    public QuizManager.Builder setSettings(SettingsController settingsManager) {
        this.settingsManager = settingsManager;
        return this;
    }

    /**
     * Sets the sound controller
     *
     * @param soundManager the controller
     */
    @Override
    public QuizManager.Builder setSoundManager(SoundManager soundManager) {
        this.soundManager = soundManager;
        return this;
    }

    /**
     * Sets the activity class
     *
     * @param activityClass the activity class
     */
    @Override
    public QuizManager.Builder setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    /**
     * Constructs a new Quiz manager
     *
     * @return A new Quiz manager.
     */
    @Override
    public QuizManager build() {
        // Creates a new manager from the current values on every call. Any dependency not set is
        // passed as null.
        return new QuizManagerImpl(context, settingsManager, nativeEngine, dataProvider, soundManager, statisticsManager, activityClass);
    }
}
