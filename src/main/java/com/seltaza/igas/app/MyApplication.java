/*
 * Application subclass whose onCreate picks the server base URL from BuildConfig.ENV_TYPE, fills
 * the router path list and starts the utility, router, crash, push, share and card-reader
 * libraries. It also acts as a process-wide page registry. Pages register under a tag with
 * addActivity, the last tag registered becomes the current page, and finishAct, removeAct and
 * finishAllAct close or forget them. A background thread copies the bundled logo asset to storage
 * and keeps its path in imagePath.
 */
package com.seltaza.igas.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.BuildConfig;
import com.seltaza.igas.R;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.SystemUtils;
import com.goldcard.lib.BTCardReader;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.DataKeeper;
import zuo.biao.library.util.ImageLoaderUtil;
import zuo.biao.library.util.SettingUtil;

public class MyApplication extends MultiDexApplication {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    private Map<String, Activity> actMap;
    private String curActKey;
    /**
     * Written from the background copy thread, so it stays null until that thread has run.
     */
    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initServerAddress();
        // instance must be set before init(this), because init reads the static instance rather
        // than its parameter.
        instance = this;
        Constants.initRoutList();
        MultiDex.install(this);
        LogUtil.d("aaaa","============systemModel:"+ SystemUtils.getSystemModel()+"============");
        init(this);
        initShare();
        if (Constants.isDebug) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)

        }
        ARouter.init(this);
        PgyCrashManager.register();
        BTCardReader.register(this);//初始化阅读器，不调用该方法无法进行下行操作
        com.seltaza.igas.iccard.Constants.initCardReadType();
    }

    private void initServerAddress() {
        // With ENV_TYPE 2 as built, the production address is chosen; 0 and 1 choose the test
        // address, and any other value leaves BASE_SAFECHECK_URL unchanged.
        switch (BuildConfig.ENV_TYPE) {
            case 0:
            case 1:
                APIHelper.BASE_SAFECHECK_URL = EnvironmentConstants.DEVELOP_SERVICEURL;
                break;
            case 2:
                APIHelper.BASE_SAFECHECK_URL = EnvironmentConstants.PRODUCT_SERVICEURL;
                break;
            default:
                break;
        }
    }

    /************
     * BaseActivity初始化函数: 在Application继承类的onCreate()中调用
     *
     * @param application 只能是Application继承类
     *****/
    public static void init(Application application) {
        // 初始化DataKeeper，后续操作需要用到
        DataKeeper.init(instance);
        SettingUtil.init(instance);
        ImageLoaderUtil.init(instance);

    }

    /**
     * Static flag, false until setChooseCardReader changes it; all callers share it and it lives
     * only as long as the process.
     */
    private static boolean chooseCardReader;
    //判断卡读取器

    public static boolean isChooseCardReader() {
        return chooseCardReader;
    }

    public static void setChooseCardReader(boolean chooseCardReader) {
        MyApplication.chooseCardReader = chooseCardReader;
    }

    private void initShare() {
        // Push debug mode is always on, while share debug mode follows the app's debuggable flag.
        JPushInterface.setDebugMode(true);
        JPushInterface.initCrashHandler(this);
        JPushInterface.init(this);

        JShareInterface.setDebugMode(isApkDebugable(this));
        JShareInterface.init(this);

        // The asset copy does file I/O, so it runs off the main thread; onCreate returns before
        // imagePath is set.
        new Thread() {
            @Override
            public void run() {
                File file = copyResurces("applogo.png", "applogo.png", 0);
                if (file != null) {
                    imagePath = file.getAbsolutePath();
                }
                super.run();
            }

        }.start();

    }

    /**
     * 判断当前应用是否是debug状态
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit: flags with that bit set give a nonzero AND and so
            // true; any exception gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    // 将assets中的文件复制到外部存储，失败时改为复制到应用私有目录
    private File copyResurces(String from, String to, int type) {
        File file = null;
        try {
            // Type 0 writes under the external storage root, in a folder named by the
            // jiguang_file_logo string plus /jiguang/; any other type writes to the app's files
            // directory.
            if (type == 0) {
                file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() +
                        getString(R.string.jiguang_file_logo) + "/jiguang/" + to);
                File path = file.getParentFile();
                if (!path.exists()) {
                    path.mkdirs();
                }
            } else {
                file = new File(this.getFilesDir(), to);
            }
            file.createNewFile();

            // Both streams are closed on a failed copy too.
            try (InputStream ins = getAssets().open(from);
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                // Copies in 4096-byte chunks and writes only the bytes read, so a 10000-byte asset
                // goes out as 4096, 4096 and 1808.
                byte[] buffer = new byte[4096];
                int count = 0;
                while ((count = ins.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // An IOException on the external target retries once with type 1; a failure there is
            // only logged, and that File is still returned.
            if (type == 0) {
                file = copyResurces(from, to, 1);
            }
        }
        return file;
    }

    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    public String getAppVersion() {
        return getResources().getString(R.string.app_version);
    }

    /**
     * 添加活动
     */
    public void addActivity(String tag, Activity activity) {
        if (actMap == null) {
            actMap = new HashMap<String, Activity>();
        }
        LogUtil.e("aaaa","=====curActKey===="+tag);
        // Tags equal to the base class names MyBasePage or BaseActivity are not tracked and do not
        // change the current page, and tag must not be null. Reusing a tag replaces the earlier
        // activity in the map.
        if(!tag.equals(MyBasePage.class.getSimpleName()) && !tag.equals(BaseActivity.class.getSimpleName())) {
            this.curActKey = tag; // 将key赋给全局变量，供其他类使用
            actMap.put(tag, activity);
        }
    }

    /***
     * 取消对应Activity
     */
    public void finishAct(String tag) {
        // Finishes and forgets the activity under tag; an unknown tag or an empty registry does
        // nothing.
        if (actMap != null && actMap.containsKey(tag)) {
            actMap.get(tag).finish();
            actMap.remove(tag);
        }
    }

    /***
     * 移出活动
     */

    public void removeAct(String tag) {
        try {
            if (actMap != null && actMap.containsKey(tag)) {
                actMap.remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 获取当前可见Activity
     */
    public Activity getCurActivity(){
        // Null when nothing has been registered, or when the current tag's activity has since been
        // removed.
        return (curActKey != null && actMap != null) ? actMap.get(curActKey) : null;
    }

    public String getCurActKey(){
        return curActKey;
    }

    /***
     * 退出应用
     */
    public void finishAllAct() {
        // The current key is cleared first, so getCurActivity returns null afterwards even if the
        // registry was never created.
        curActKey = null;
        if (actMap == null) {
            return;
        }
        for (Map.Entry<String, Activity> entry : actMap.entrySet()) {
            entry.getValue().finish();
        }
        actMap.clear();
    }
}
