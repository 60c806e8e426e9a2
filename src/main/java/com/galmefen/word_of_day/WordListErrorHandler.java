/*
 * Singleton RxJava consumer that casts each error value to Throwable and prints its stack trace.
 */
package com.galmefen.word_of_day;

import io.reactivex.functions.Consumer;

final class WordListErrorHandler implements Consumer {

    static final Consumer INSTANCE = new WordListErrorHandler();

    private WordListErrorHandler() {
    }

    @Override public void accept(Object object) {
        ((Throwable) object).printStackTrace();
    }
}
