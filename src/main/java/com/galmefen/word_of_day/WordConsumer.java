package com.galmefen.word_of_day;

/**
 * Passes each value to showWotd as a WotDItem.
 */
final class WordConsumer implements a.a.d.e_2 {

    private final WordOfDayItemFragment fragment;

    WordConsumer(WordOfDayItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a(Object object) {
        fragment.showWotd((WotDItem) object);
    }
}
