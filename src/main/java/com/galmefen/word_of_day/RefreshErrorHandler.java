/*
 * Shared singleton RxJava consumer that prints the stack trace of each Throwable it is given.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

final class RefreshErrorHandler implements Consumer {

    static final Consumer INSTANCE = new RefreshErrorHandler();

    private RefreshErrorHandler() {
    }

    @Override
    public void accept(Object object) {
        ((Throwable) object).printStackTrace();
    }
}
