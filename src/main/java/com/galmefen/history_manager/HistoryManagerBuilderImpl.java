/*
 * Collects the collaborators of a history manager through chained with-calls and hands them to a
 * HistoryManagerImpl in build. Each with-call only stores its argument and returns the builder, so
 * calls may come in any order. Any value left out stays null, or zero for the limit. build passes
 * seven values to the constructor and sets the other four through setters, and it creates a fresh
 * manager on each call.
 */
package com.galmefen.history_manager;

import com.galmefen.actions.ActionHandler;
import com.galmefen.analytics.AnalyticsTracker;
import com.galmefen.toolbar.ControllerBase;
import com.galmefen.dictionary.DictionaryManager;
import com.galmefen.native_engine.ArticleSerializer;
import com.galmefen.settings_manager.SettingsController;
import com.galmefen.sound_manager.SoundManager;

public class HistoryManagerBuilderImpl implements HistoryManager.HistoryManagerBuilder
{
    private String name;
    private int limit;
    private ActionHandler actionHandler;
    private SettingsController settingsController;
    private DictionaryManager dictionaryManager;
    private ArticleSerializer articleSerializer;
    private SoundManager soundManager;
    private AnalyticsTracker analyticsTracker;
    private ControllerBase controller;
    private Class<HistoryBuilder> rendererType;
    /**
     * A raw class passed to the manager as its renderer factory; nothing here checks its type.
     */
    private Class rendererFactory;

    @Override
    public HistoryManager.HistoryManagerBuilder withName(String name)
    {
        this.name = name;
        return this;
    }

    @Override
    public HistoryManager.HistoryManagerBuilder withLimit(int limit)
    {
        this.limit = limit;
        return this;
    }

    @Override
    public HistoryManager build()
    {
        // The fields are read at this moment, so later with-calls on the same builder only affect
        // managers built afterwards.
        HistoryManagerImpl manager = new HistoryManagerImpl(actionHandler, articleSerializer, settingsController, dictionaryManager, analyticsTracker, name, limit);
        manager.setController(controller);
        manager.setSoundManager(soundManager);
        manager.setRendererFactory(rendererFactory);
        manager.setRendererType(rendererType);
        return manager;
    }

    @Override
    public HistoryManager.HistoryManagerBuilder withFactory(Class factory)
    {
        this.rendererFactory = factory;
        return this;
    }

    /**
     * Despite its name, this stores the ActionHandler that becomes the manager's first constructor
     * argument.
     */
    @Override
    public HistoryManager.HistoryManagerBuilder withSettings(ActionHandler actionHandler)
    {
        this.actionHandler = actionHandler;
        return this;
    }

    /**
     * The DictionaryManager given here is the storage passed to the manager's constructor.
     */
    @Override
    public HistoryManager.HistoryManagerBuilder withStorage(DictionaryManager dictManager)
    {
        dictionaryManager = dictManager;
        return this;
    }

    @Override
    public HistoryManager.HistoryManagerBuilder withAnalyticsTracker(AnalyticsTracker analyticsTracker)
    {
        this.analyticsTracker = analyticsTracker;
        return this;
    }

    @Override
    public HistoryManager.HistoryManagerBuilder withEngine(ArticleSerializer articleSerializer)
    {
        this.articleSerializer = articleSerializer;
        return this;
    }

    @Override
    public HistoryManager.HistoryManagerBuilder withPreferences(SettingsController settingsController)
    {
        this.settingsController = settingsController;
        return this;
    }

    @Override
    public HistoryManager.HistoryManagerBuilder withSoundManager(SoundManager soundManager)
    {
        this.soundManager = soundManager;
        return this;
    }

    /**
     * The ControllerBase given here is set on the built manager through setController.
     */
    @Override
    public HistoryManager.HistoryManagerBuilder withResources(ControllerBase controller)
    {
        this.controller = controller;
        return this;
    }

    @Override
    public HistoryManager.HistoryManagerBuilder withType(Class<HistoryBuilder> type)
    {
        rendererType = type;
        return this;
    }
}
