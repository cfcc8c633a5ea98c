/*
 * Writes log lines under the single tag TiPhone; the two-argument info form joins them as "title:
 * message".
 */
package com.sytenix.tiphonelib.utils;

import android.util.Log;

public class TLogUtils {
    private static final String TAG = "TiPhone";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String title, String msg) {
        Log.i(TAG, title + ": " + msg);
    }
}
