/*
 * Shared RxJava error consumer that prints the stack trace of each throwable it receives; the
 * private constructor leaves the static instance as the only one.
 */
package com.galmefen.quiz;

import io.reactivex.functions.Consumer;

final class ErrorLogger implements Consumer<Throwable> {

    static final Consumer<Throwable> instance = new ErrorLogger();

    private ErrorLogger() {}

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }

}
