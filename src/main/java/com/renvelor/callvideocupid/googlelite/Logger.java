/*
 * Forwards to android.util.Log; log and debug both write at debug level, info at info level.
 */
package com.renvelor.callvideocupid.googlelite;

import android.util.Log;

/**
 * Static log calls handed on to android.util.Log.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
