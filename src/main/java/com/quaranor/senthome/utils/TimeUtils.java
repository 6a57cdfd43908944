/*
 * Formats milliseconds as date text, and parses date text back to millisecond text, using a given
 * pattern with the China locale and the device time zone.
 */
package com.quaranor.senthome.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 日期文字转为毫秒数文字
     */
    public static String date2TimeStamp(String date, String pattern) {
        try {
            return String.valueOf(new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            // Unparseable text yields "0", which is also the millisecond value of the epoch start.
            return "0";
        }
    }
}
