package com.galmefen.word_of_day;

/**
 * Hands errors to logError, whose body is empty, so nothing else happens to them here.
 */
final class FragmentErrorHandler implements a.a.d.e_2 {
    static final a.a.d.e_2 INSTANCE = new FragmentErrorHandler();

    private FragmentErrorHandler() {
    }

    @Override public void a(Object object) {
        WotDListFragment.logError((Throwable) object);
    }
}
