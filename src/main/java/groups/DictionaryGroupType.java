package groups;

/**
 * The kinds of dictionary group a screen can show. app.provider.DelegatingHolder creates the group
 * of each kind by its ordinal, so the order of the values is fixed; the last kind also takes the
 * controller's "FILTER".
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
