package app.hint;

/**
 * The one-time help hints. HintMessageDefaults maps each to its title and message strings; a
 * hint is passed to its dialog as a Serializable argument.
 */
public enum HintType {
    History,
    Favorites,
    Quiz,
    WordOfTheDay,
    News,
    FullTextSearch,
    SimpleSearch,
    FavoritesSort,
    AddToFavourites,
    PronunciationPractice,
    AudioBritish,
    AudioAmerican,
    AudioWorldEnglish,
    AudioOnlineStreaming,
    JumpToEntry,
    Idioms,
    PhrasalVerbs,
    ArticleFullScreenView
}
