/*
 * Holds the text and time of one day in the week strip. All fields are public and set once,
 * through the constructor.
 */
package com.garmetec.model;

/** One day of the week strip above a timetable. */
public class DayItem {

    /** "EEE", e.g. "Mon". */
    public String dayName;

    /** "dd" of this day. */
    public String dayNumber;

    /** "dd" of the date the strip is built around; the same for all seven days. */
    public String todayDayNumber;

    /**
     * This day's instant in milliseconds, so a tapped day can be turned back into a full date.
     * Only the day of month is kept as text.
     */
    public long timeInMillis;

    public DayItem(String dayName, String dayNumber, String todayDayNumber, long timeInMillis) {
        this.dayName = dayName;
        this.dayNumber = dayNumber;
        this.todayDayNumber = todayDayNumber;
        this.timeInMillis = timeInMillis;
    }
}
