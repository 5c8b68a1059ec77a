/*
 * Thin static wrappers over android.util.Log; the aliases log, print, i and info all write at info
 * level.
 */
package com.zenreren.wukong.utils;

import android.util.Log;

/**
 * The app's log calls. Errors, info and plain logs always go to android.util.Log; the debug-level
 * calls (d, debug) only after init(true).
 */
public class Logger {

    /**
     * False until init(true), so debug output is dropped by default.
     */
    private static boolean debug;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        // Concatenating with "" turns a null msg into the text "null" before logging.
        Log.i(tag, "" + msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, "" + msg);
        }
    }

    public static void debug(String tag, String msg) {
        // Shares d's gate.
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
