package com.galmefen.word_of_day;

public final class WotDNoOpRunnable implements z4.a_2 {

    @Override
    public final void run() {
    }
}
