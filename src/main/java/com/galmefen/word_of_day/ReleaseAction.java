package com.galmefen.word_of_day;

/**
 * Stateless, so one shared INSTANCE calls the static onActionCompleted hook.
 */
final class ReleaseAction implements a.a.d.a_2 {

    static final a.a.d.a_2 INSTANCE = new ReleaseAction();

    private ReleaseAction() {
    }

    @Override public void a() {
        WordOfDayItemFragment.onActionCompleted();
    }
}
