package app.info;

/**
 * The kinds of entry on the information screen. DictionaryInfoViewModel.onItemClick branches on
 * the ordinal: the first two and the last open the config's primary, secondary and tertiary
 * intents, ABOUT_DICTIONARY and ABOUT_APP launch the about controller with and without the
 * dictionary, ADDITIONAL_ARTICLES shows the entry's article. The order is inferred from that.
 */
public enum InformationType {
    PRIVACY_POLICY,
    EULA,
    ABOUT_DICTIONARY,
    ABOUT_APP,
    ADDITIONAL_ARTICLES,
    RATE_APP
}
