/*
 * Thin wrappers over android.util.Log at debug and error level, passing tag, message and
 * throwable.
 */
package app.feed.util;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String message, Throwable error) {
        Log.d(tag, message, error);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
