// Stand-in for ZBLibrary's zuo.biao.library.util.Log: logs through android.util.Log.
package zuo.biao.library.util;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
