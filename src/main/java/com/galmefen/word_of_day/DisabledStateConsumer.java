package com.galmefen.word_of_day;

/**
 * Passes each value to onDisabledChanged as a Boolean.
 */
final class DisabledStateConsumer implements a.a.d.e_2 {

    private final WotDListFragment fragment;

    DisabledStateConsumer(WotDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object object) {
        fragment.onDisabledChanged((Boolean) object);
    }
}
