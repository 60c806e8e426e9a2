package app.ui3;

/**
 * The order of a favourites list. Stored in the settings, so the constants keep their names.
 */
public enum SortOption {
    ALPHABETICALLY_ASCENDING,
    ALPHABETICALLY_DESCENDING,
    BY_DATE_ASCENDING,
    BY_DATE_DESCENDING
}
