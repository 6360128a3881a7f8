/*
 * Converts between epoch seconds and date strings in the default time zone and locale.
 */
package com.telririx.doclib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Seconds to "yyyy-MM-dd".
     */
    public static String timeToDate(long seconds) {
        // Date takes milliseconds, hence the factor 1000; 86400 seconds becomes one day after the
        // epoch.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" to seconds; 0 when unparsable.
     */
    public static long dateToTimestamp(String date) {
        if (date == null) {
            return 0;
        }
        // The longer pattern goes first: parse accepts a leading match, so the date-only pattern
        // would silently drop the time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date.trim()).getTime() / 1000L;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }
}
