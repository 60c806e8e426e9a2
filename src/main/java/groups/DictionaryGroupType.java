package groups;

/**
 * The kinds of dictionary group a screen can show. app.provider.DelegatingHolder creates the group
 * of a kind by its ordinal, so the order of the values is fixed; the screens ask only for
 * MY_DICTIONARIES (the other kinds' groups are in app.provider.DelegatingHolderRoles).
 */
public enum DictionaryGroupType {
    ALL_DICTIONARIES,
    MY_DICTIONARIES,
    PURCHASED,
    DEMO,
    IN_TRIAL,
    SUBSCRIPTIONS,
    DOWNLOADED,
    FILTERED
}
