/*
 * Captures the current local date and time when created, and compares instances by calendar day
 * only.
 */
package com.meltavex.signtime.widget.calendarview;

import java.util.Calendar;

public class CalendarDay {

    private final Calendar calendar = Calendar.getInstance();

    public static CalendarDay today() {
        return new CalendarDay();
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getMonth() {
        // 0-based like Calendar.MONTH, so January is 0.
        return calendar.get(Calendar.MONTH);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && o.hashCode() == hashCode();
    }

    @Override
    public int hashCode() {
        // Packs the date as year*10000 + month*100 + day; for example, year 2000, Calendar month 1
        // and day 5 give 20000105. equals compares this key, so two instances taken on the same
        // day are equal.
        return calendar.get(Calendar.YEAR) * 10000 + getMonth() * 100 + getDay();
    }
}
