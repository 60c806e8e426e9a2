package screens;

/**
 * The screens the navigation can show. The drawer, the navigation registries (EnumMaps keyed by
 * this type) and analytics all name a screen by one of these constants; their order sets the
 * registries' iteration order, following the older NavigationSection.
 */
public enum ScreenType {
    Dictionaries,
    DictionaryDescription,
    Search,
    Article,
    Favorites,
    History,
    Settings,
    SettingsGeneral,
    SettingsMyView,
    SettingsNotifications,
    Information,
    Additional,
    NewsList,
    NewsItem,
    WotDList,
    WotDItem,
    Download,
    RestorePurchase,
    RestorePurchasesQuestions,
    RestorePurchasesAnswer,
    QuizList,
    Quiz,
    QuizStatistic,
    QuizAchievement,
    Flashcards,
    MoreApps
}
