package com.galmefen.navigation_manager;

import app.core.screen.AnalyticsEvent;

import java.util.HashMap;

/**
 * These are the starting screen-to-detail pairs. The Settings and QuizList entries are replaced at
 * run time by the last sub-page chosen.
 */
public final class TabletDefaultTargets extends HashMap<AnalyticsEvent, AnalyticsEvent> {
    public TabletDefaultTargets() {
        super();
        {
            put(AnalyticsEvent.Search,      AnalyticsEvent.Article);
            put(AnalyticsEvent.History,     AnalyticsEvent.Article);
            put(AnalyticsEvent.Favorites,   AnalyticsEvent.Article);
            put(AnalyticsEvent.NewsList,    AnalyticsEvent.NewsItem);
            put(AnalyticsEvent.WotDList,    AnalyticsEvent.WotDItem);
            put(AnalyticsEvent.Settings,    AnalyticsEvent.SettingsGeneral);
            put(AnalyticsEvent.Dictionaries,AnalyticsEvent.DictionaryDescription);
            put(AnalyticsEvent.QuizList,    AnalyticsEvent.Quiz);
        }
    }
}
