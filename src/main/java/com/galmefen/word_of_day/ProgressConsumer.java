/*
 * RxJava consumer that casts each value to Float and passes it to the held fragment's
 * onProgressChanged.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

final class ProgressConsumer implements Consumer {

    private final WotDListFragment fragment;

    ProgressConsumer(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(Object object) {
        fragment.onProgressChanged((Float) object);
    }
}
