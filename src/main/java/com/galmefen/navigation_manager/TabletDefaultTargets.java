/*
 * Fixed lookup table filled once in the constructor, mapping eight screen types to a default
 * target screen type.
 */
package com.galmefen.navigation_manager;

import screens.ScreenType;

import java.util.HashMap;

public final class TabletDefaultTargets extends HashMap<ScreenType, ScreenType> {
    public TabletDefaultTargets() {
        super();
        {
            // Targets repeat (three keys lead to Article), and get() on an unlisted key returns
            // null.
            put(ScreenType.Search,      ScreenType.Article);
            put(ScreenType.History,     ScreenType.Article);
            put(ScreenType.Favorites,   ScreenType.Article);
            put(ScreenType.NewsList,    ScreenType.NewsItem);
            put(ScreenType.WotDList,    ScreenType.WotDItem);
            put(ScreenType.Settings,    ScreenType.SettingsGeneral);
            put(ScreenType.Dictionaries,ScreenType.DictionaryDescription);
            put(ScreenType.QuizList,    ScreenType.Quiz);
        }
    }
}
