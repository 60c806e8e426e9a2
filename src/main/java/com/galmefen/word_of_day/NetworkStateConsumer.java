package com.galmefen.word_of_day;

/**
 * Passes each value to onNetworkStatus as a WotDError.
 */
final class NetworkStateConsumer implements a.a.d.e_2 {

    private final WotDListFragment fragment;

    NetworkStateConsumer(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a(Object object) {
        fragment.onNetworkStatus((WotDError) object);
    }
}
