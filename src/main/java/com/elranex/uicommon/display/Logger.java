/*
 * Writes to Android's log at error or debug level, under the tag "taichebao" unless a tag is
 * passed; logThrowable logs the throwable's text with its stack trace.
 */
package com.elranex.uicommon.display;

import android.util.Log;

public class Logger {

    private static final String TAG = "taichebao";

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logThrowable(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }
}
