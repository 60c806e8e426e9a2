package com.galmefen.quiz;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of the quiz screens' subscriptions: prints the failure and keeps the screen.
 */
final class ErrorTraceConsumer implements Consumer<Throwable> {
    static final ErrorTraceConsumer instance = new ErrorTraceConsumer();

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
