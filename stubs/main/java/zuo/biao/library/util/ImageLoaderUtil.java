// Stand-in for ZBLibrary's zuo.biao.library.util.ImageLoaderUtil: init keeps the application context.
package zuo.biao.library.util;

import android.content.Context;

public class ImageLoaderUtil {
    private static Context context;

    public static void init(Context context) {
        ImageLoaderUtil.context = context.getApplicationContext();
    }
}
