/*
 * RxJava consumer that casts each emitted value to an Intent and passes it to the held
 * WordOfDayItemFragment's launchShareChooser.
 */
package com.galmefen.word_of_day;

import android.content.Intent;

import io.reactivex.functions.Consumer;

final class IntentConsumer implements Consumer {

    private final WordOfDayItemFragment fragment;

    IntentConsumer(WordOfDayItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(Object object) {
        fragment.launchShareChooser((Intent) object);
    }
}
