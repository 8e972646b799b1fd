// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (not served; push is a service): logs the calls.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void initCrashHandler(Context context) {
    }

    /**
     * Only logs. JPush's own init starts its push service.
     */
    public static void init(Context context) {
        if (debug) {
            Log.d("JPushInterface", "init " + context.getPackageName());
        }
    }
}
