/*
 * Debug and error log calls both go to android.util.Log only while AnalyticsConfig.logEnabled is
 * true.
 */
package com.elranex.analytics.core;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String msg) {
        if (AnalyticsConfig.logEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (AnalyticsConfig.logEnabled) {
            Log.e(tag, msg);
        }
    }
}
