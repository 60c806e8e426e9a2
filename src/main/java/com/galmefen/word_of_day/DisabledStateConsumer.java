/*
 * RxJava consumer that casts each emitted value to Boolean and forwards it to the held fragment's
 * onDisabledChanged.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

final class DisabledStateConsumer implements Consumer {

    private final WotDListFragment fragment;

    DisabledStateConsumer(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object object) {
        fragment.onDisabledChanged((Boolean) object);
    }
}
