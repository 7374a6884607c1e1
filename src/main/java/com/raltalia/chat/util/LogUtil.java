/*
 * Gates all logging on one static flag, which stays off until setDebug(true) is called.
 */
package com.raltalia.chat.util;

import android.util.Log;

/**
 * App logging over android.util.Log; silent while debug is off.
 */
public class LogUtil {
    /**
     * Process-wide: one setDebug call turns logging on or off for every caller.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    /**
     * Logs at info level, while d logs at debug level and record at warning level.
     */
    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void record(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }
}
