/*
 * Formats dates in the default locale, building a new SimpleDateFormat on each call. getYesterday
 * gives the moment one calendar day before now, at the same time of day.
 */
package com.elranex.uicommon.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * As format, but an empty pattern gives the day, yyyy-MM-dd.
     */
    public static String format2(String pattern, Date date) {
        return format(pattern.isEmpty() ? "yyyy-MM-dd" : pattern, date);
    }

    public static Date getYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }
}
