/*
 * Static helpers that format a millisecond timestamp with a caller's pattern and a duration as
 * zero-padded hours and minutes.
 */
package ui.room.tool;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * A timestamp of 0 gives an empty string; a new formatter is built on each call.
     */
    public static String formatDate(String format, long timeMillis) {
        return timeMillis == 0 ? "" : new SimpleDateFormat(format).format(new Date(timeMillis));
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<SimpleDateFormat> yyyy_MM_dd_HHmmss = new ThreadLocal<SimpleDateFormat>() {
        @SuppressLint("SimpleDateFormat")
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> yyyy_MM_dd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * Example: 3725 gives 62 minutes, so 1 hour prints as "01:" and the remaining 2 minutes as
     * "02", giving "01:02"; the leftover 5 is dropped.
     */
    public static String formatDuration(long duration){
        String time;
        long minute;
        minute = duration/60;
        time =  minute/60 >= 10 ? minute/60 + ":" : (("0"+minute/60) + ":");
        minute %= 60;
        time +=minute >= 10 ? minute : "0" + minute;
        return time;
    }
}
