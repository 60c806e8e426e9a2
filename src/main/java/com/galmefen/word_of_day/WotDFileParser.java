package com.galmefen.word_of_day;

import java.util.Calendar;

/**
 * Reads the word file wotd.tsv: after a header line, one TAB-separated row per day, columns 0-2
 * the day as year of the file's cycle (1 = the year after the base year), month (1-12) and day
 * of month.
 */
final class WotDFileParser {

    private WotDFileParser() {
    }

    /**
     * The row's day at local midnight in milliseconds since the epoch, or 0 when its date columns
     * are not numbers.
     */
    static long parseDate(String[] columns, int baseYear) {
        try {
            int year = baseYear + Integer.parseInt(columns[0].trim());
            int month = Integer.parseInt(columns[1].trim());
            int day = Integer.parseInt(columns[2].trim());
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, day);
            return calendar.getTimeInMillis();
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return 0L;
        }
    }

    /**
     * The downloaded word file is empty.
     */
    static final class EmptyFileException extends Exception {
    }
}
