package com.galmefen.license_manager_api;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A subscription period in years, months and days, as Google Play gives it in ISO 8601 form
 * ("P1M", "P1Y", "P1W", "P3D"); weeks count as seven days.
 */
public final class PeriodShdd implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Pattern ISO_PERIOD =
            Pattern.compile("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?");

    private final int years;
    private final int months;
    private final int days;

    public PeriodShdd(int years, int months, int days) {
        this.years = years;
        this.months = months;
        this.days = days;
    }

    /**
     * @throws IllegalArgumentException the text is not an ISO 8601 period of years, months, weeks
     *                                  and days.
     */
    public static PeriodShdd parse(String text) {
        Matcher matcher = ISO_PERIOD.matcher(text);
        if (!matcher.matches() || text.length() < 3) {
            throw new IllegalArgumentException("Not a period: " + text);
        }
        return new PeriodShdd(number(matcher.group(1)), number(matcher.group(2)),
                number(matcher.group(3)) * 7 + number(matcher.group(4)));
    }

    private static int number(String group) {
        return group == null ? 0 : Integer.parseInt(group);
    }

    public int getYears() {
        return years;
    }

    public int getMonths() {
        return months;
    }

    public int getDays() {
        return days;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PeriodShdd)) {
            return false;
        }
        PeriodShdd that = (PeriodShdd) o;
        return years == that.years && months == that.months && days == that.days;
    }

    @Override
    public int hashCode() {
        return (years * 31 + months) * 31 + days;
    }

    @Override
    public String toString() {
        return "P" + years + "Y" + months + "M" + days + "D";
    }
}
