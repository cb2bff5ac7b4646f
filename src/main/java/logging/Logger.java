package logging;

import android.util.Log;

/**
 * The app's log: every line goes to logcat under the given tag, or under the default tag.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Live";

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void infoWithDefaultTag(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void errorWithDefaultTag(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void printException(Throwable e) {
        Log.e(DEFAULT_TAG, String.valueOf(e), e);
    }
}
