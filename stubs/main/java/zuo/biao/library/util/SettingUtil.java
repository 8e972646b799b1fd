// Stand-in for ZBLibrary's zuo.biao.library.util.SettingUtil: init keeps the application context.
package zuo.biao.library.util;

import android.content.Context;

public class SettingUtil {
    private static Context context;

    public static void init(Context context) {
        SettingUtil.context = context.getApplicationContext();
    }
}
