/*
 * Small activity helpers: one finishes a page, the other posts a task to the main looper after a
 * delay.
 */
package com.seltaza.igas.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UIUtils {

    public static void finishPage(Activity activity) {
        activity.finish();
    }

    /** Runs the task on the main thread after the delay, from any thread. */
    public static void delay(Runnable task, long delayMillis) {
        // Runs no earlier than delayMillis. No Handler is kept, so the task cannot be removed
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
