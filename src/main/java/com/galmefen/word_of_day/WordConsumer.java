package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

/**
 * Passes each value to showWotd as a WotDItem.
 */
final class WordConsumer implements Consumer {

    private final WordOfDayItemFragment fragment;

    WordConsumer(WordOfDayItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(Object object) {
        fragment.showWotd((WotDItem) object);
    }
}
