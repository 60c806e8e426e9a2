package com.galmefen.word_of_day;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Passes each value to onWordsLoaded as a List of WotDItem.
 */
final class WordListConsumer implements Consumer {

    private final WotDListFragment fragment;

    WordListConsumer(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(Object object) {
        fragment.onWordsLoaded((List<WotDItem>) object);
    }
}
