/*
 * RxJava consumer that casts each value to WotDError and reports it through the held fragment's
 * onNetworkStatus.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

final class NetworkStateConsumer implements Consumer {

    private final WotDListFragment fragment;

    NetworkStateConsumer(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void accept(Object object) {
        fragment.onNetworkStatus((WotDError) object);
    }
}
