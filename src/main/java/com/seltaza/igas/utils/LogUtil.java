/*
 * Thin wrappers over android.util.Log under the tag "igas". Debug lines are written only while
 * Constants.isDebug is set, and error lines are always written.
 */
package com.seltaza.igas.utils;

import android.util.Log;

import com.seltaza.igas.app.Constants;

public class LogUtil {
    private static final String TAG = "igas";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Constants.isDebug) {
            // String.valueOf turns a null message into the text "null", so Log never gets a null
            // message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
