/*
 * Singleton RxJava action whose run only calls the static WotDListFragment.doNothing.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Action;

final class NoOpAction implements Action {
    static final Action INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public void run() {
        WotDListFragment.doNothing();
    }
}
