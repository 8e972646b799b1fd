// Stand-in for the JShare Android SDK's cn.jiguang.share.android.api.JShareInterface (not served; sharing is a service).
package cn.jiguang.share.android.api;

import android.content.Context;
import android.util.Log;

public class JShareInterface {
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) {
            Log.d("JShareInterface", "init " + context.getPackageName());
        }
    }
}
