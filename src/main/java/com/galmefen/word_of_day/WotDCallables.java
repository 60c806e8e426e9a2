package com.galmefen.word_of_day;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Kind 1 (target the WotDManager): the day the word list is loaded for, today at local midnight.
 * WotDDateFetcher downloads the file at most once for it and reads the HTTP cache afterwards.
 */
final class WotDCallables implements Callable<Date> {
    final int kind;
    final Object target;

    WotDCallables(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Date call() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
