// Stand-in for ZBLibrary's zuo.biao.library.util.DataKeeper: init makes the app's storage folder.
package zuo.biao.library.util;

import android.app.Application;

import java.io.File;

public class DataKeeper {
    public static File fileRootPath;

    public static void init(Application application) {
        fileRootPath = application.getExternalFilesDir(null);
        if (fileRootPath == null) {
            fileRootPath = application.getFilesDir();
        }
        fileRootPath.mkdirs();
    }
}
