/*
 * Singleton RxJava action whose run calls the static WordOfDayItemFragment.onActionCompleted.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Action;

final class ReleaseAction implements Action {

    static final Action INSTANCE = new ReleaseAction();

    private ReleaseAction() {
    }

    @Override public void run() {
        WordOfDayItemFragment.onActionCompleted();
    }
}
