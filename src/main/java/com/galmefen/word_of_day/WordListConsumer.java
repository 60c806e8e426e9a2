package com.galmefen.word_of_day;

import java.util.List;

/**
 * Passes each value to onWordsLoaded as a List of WotDItem.
 */
final class WordListConsumer implements a.a.d.e_2 {

    private final WotDListFragment fragment;

    WordListConsumer(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a(Object object) {
        fragment.onWordsLoaded((List<WotDItem>) object);
    }
}
