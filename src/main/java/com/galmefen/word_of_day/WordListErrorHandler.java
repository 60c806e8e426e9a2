package com.galmefen.word_of_day;

/**
 * Prints the stack trace; the value must be a Throwable.
 */
final class WordListErrorHandler implements a.a.d.e_2 {

    static final a.a.d.e_2 INSTANCE = new WordListErrorHandler();

    private WordListErrorHandler() {
    }

    @Override public void a(Object object) {
        ((Throwable) object).printStackTrace();
    }
}
