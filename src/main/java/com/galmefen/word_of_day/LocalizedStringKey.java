package com.galmefen.word_of_day;

/**
 * The texts of the word-of-the-day notifications; WotDStrings maps each to its string resource.
 */
public enum LocalizedStringKey {
    NOTIFICATION_TITLE,
    /**
     * A format with one %s, the word.
     */
    NOTIFICATION_CONTENT,
    NOTIFICATION_CHANNEL_NAME
}
