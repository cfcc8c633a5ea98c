/*
 * Queues runnables on the main looper's handler; they run later on the UI thread, never inline.
 */
package com.sytenix.tiphonelib.utils;

import android.os.Handler;
import android.os.Looper;

public class TMainThreadUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
