package com.galmefen.word_of_day;

/**
 * Completion action whose target, doNothing, has an empty body.
 */
final class NoOpAction implements a.a.d.a_2 {
    static final a.a.d.a_2 INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public void a() {
        WotDListFragment.doNothing();
    }
}
