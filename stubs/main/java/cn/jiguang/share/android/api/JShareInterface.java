// Stand-in for the JShare Android SDK's cn.jiguang.share.android.api.JShareInterface (not served; sharing is a service):
// a share is kept as the last one handed over (lastPlatName, lastShareParams) and reported complete.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class JShareInterface {
    /** Platform.ACTION_SHARE */
    private static final int ACTION_SHARE = 9;
    private static boolean debug;

    /** The last share handed over: platform name and what was shared. */
    public static String lastPlatName;
    public static ShareParams lastShareParams;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) {
            Log.d("JShareInterface", "init " + context.getPackageName());
        }
    }

    /**
     * Reports onComplete at once and never calls onError or onCancel. The SDK hands the share to
     * the platform first.
     */
    public static void share(String platName, ShareParams params, PlatActionListener listener) {
        lastPlatName = platName;
        lastShareParams = params;
        if (debug) {
            Log.d("JShareInterface", "share to " + platName + ": " + params.getTitle() + " " + params.getUrl());
        }
        if (listener != null) {
            listener.onComplete(new Platform(platName), ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
