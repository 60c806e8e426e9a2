package com.galmefen.word_of_day;

/**
 * The errors the word-of-the-day screens report to the user.
 */
public enum WotDErrorType {
    NETWORK_UNAVAILABLE,
    NETWORK_UNAVAILABLE_FOR_PLAY_SOUND
}
