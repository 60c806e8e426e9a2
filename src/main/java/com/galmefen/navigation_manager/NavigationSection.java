/*
 * Names the app's navigable sections, which NavigationManagerImpl2 uses as EnumMap keys for
 * fragments and activity classes.
 */
package com.galmefen.navigation_manager;

public enum NavigationSection {
    Dictionary,
    Search,
    Favorites,
    History,
    Settings,
    Information,
    BottomNavigation,
    NewsList,
    NewsItem,
    WotDList,
    WotDItem,
    Download,
    QuizList,
    Quiz,
    Flashcards,
    MoreApps
}
