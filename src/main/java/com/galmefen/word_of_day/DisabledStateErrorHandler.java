/*
 * Shared singleton RxJava consumer that treats each value as a Throwable and prints its stack
 * trace.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

final class DisabledStateErrorHandler implements Consumer {
    static final Consumer INSTANCE = new DisabledStateErrorHandler();

    private DisabledStateErrorHandler() {
    }

    @Override public void accept(Object object) {
        ((Throwable) object).printStackTrace();
    }
}
