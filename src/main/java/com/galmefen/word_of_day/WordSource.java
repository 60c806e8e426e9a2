package com.galmefen.word_of_day;

/**
 * Lists the sources a word of the day can come from.
 */
enum WordSource {
    OXFORD_3000,
    OXFORD_5000,

    OPAL_WRITEN_WORDS,
    OPAL_SPOKEN_WORDS,

    TOPIC

    // do not add comma for last value
}
