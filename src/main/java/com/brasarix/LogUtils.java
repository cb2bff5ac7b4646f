package com.brasarix;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** msg is a String.format pattern for args. */
    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, String.format(msg, args));
    }
}
