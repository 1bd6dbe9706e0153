package com.alvoria.log;

import android.util.Log;

/**
 * The app's log front end over android.util.Log. Each level is called under a short and a long
 * name; both write the same line.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void debug(String tag, String message, Throwable t) {
        d(tag, message, t);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message, Throwable t) {
        d(tag, message, t);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        e(tag, message, t);
    }

    public static void logThrowable(String tag, String message, Throwable t) {
        e(tag, message, t);
    }
}
