/*
 * Forwards error messages unchanged to Android's log at error level.
 */
package com.seltaza.igas.iccard;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
