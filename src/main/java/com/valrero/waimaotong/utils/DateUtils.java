package com.valrero.waimaotong.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the lists and mails. Times arrive as "yyyy-MM-dd HH:mm[:ss]" (fields may be
 * unpadded, e.g. "2020-3-9 8:5").
 */
public class DateUtils {

    /** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm"; null when the text is neither. */
    public static Date stringToDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim(), new ParsePosition(0));
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * Short time for a list row: "HH:mm" for today, "MM-dd" for another day of this year,
     * "yyyy-MM-dd" otherwise. Text that is no date is returned as it is ("" for null).
     */
    public static String reserveDataString(String time) {
        Date date = stringToDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Year of the date, e.g. "2024". */
    public static String getYear(Date date) {
        return new SimpleDateFormat("yyyy", Locale.getDefault()).format(date);
    }

    /** Month of the date, two digits, e.g. "03". */
    public static String getMonth(Date date) {
        return new SimpleDateFormat("MM", Locale.getDefault()).format(date);
    }
}
