package com.garmetec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the server sends them and as the screens show them; English month and day names. */
public class DateUtils {

    public static String formatDate(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, new Date());
    }

    /** The date that the text gives in the pattern, or null when it does not parse. */
    public static Date parseDate(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The value re-written from one pattern to another; a value that does not parse is kept as it is. */
    public static String convertDate(String fromPattern, String value, String toPattern) {
        if (value == null) {
            return "";
        }
        Date date = parseDate(fromPattern, value);
        return date == null ? value : formatDate(toPattern, date);
    }
}
