/*
 * Singleton RxJava consumer that casts each value to Throwable and hands it to
 * WotDListFragment.logError.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

final class FragmentErrorHandler implements Consumer {
    static final Consumer INSTANCE = new FragmentErrorHandler();

    private FragmentErrorHandler() {
    }

    @Override public void accept(Object object) {
        WotDListFragment.logError((Throwable) object);
    }
}
