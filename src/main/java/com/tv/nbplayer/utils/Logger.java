/*
 * Thin wrapper over android.util.Log that uses one tag.
 */
package com.tv.nbplayer.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "NBPlayer";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(Throwable e) {
        // String.valueOf logs a null message as "null", and the stack trace still goes along.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
