package com.galmefen.word_of_day;

/**
 * Prints the stack trace; the value must be a Throwable.
 */
final class ErrorLogger implements a.a.d.e_2 {

    static final a.a.d.e_2 INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override public void a(Object object) {
        ((Throwable) object).printStackTrace();
    }
}
