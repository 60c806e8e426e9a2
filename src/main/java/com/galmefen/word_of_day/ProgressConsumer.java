package com.galmefen.word_of_day;

/**
 * Passes each value to onProgressChanged as a Float.
 */
final class ProgressConsumer implements a.a.d.e_2 {

    private final WotDListFragment fragment;

    ProgressConsumer(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a(Object object) {
        fragment.onProgressChanged((Float) object);
    }
}
