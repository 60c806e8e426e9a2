/*
 * Singleton RxJava consumer that casts each received value to Throwable and prints its stack
 * trace.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

final class ThrowableLogger implements Consumer {

    static final Consumer INSTANCE = new ThrowableLogger();

    private ThrowableLogger() {
    }

    @Override public void accept(Object object) {
        ((Throwable) object).printStackTrace();
    }
}
