package com.galmefen.word_of_day;

import android.content.Intent;

/**
 * Passes each value to launchShareChooser as an Intent.
 */
final class IntentConsumer implements a.a.d.e_2 {

    private final WordOfDayItemFragment fragment;

    IntentConsumer(WordOfDayItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a(Object object) {
        fragment.launchShareChooser((Intent) object);
    }
}
