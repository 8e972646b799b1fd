/*
 * Shared app helpers in three groups. The login group keeps the user id, account number, user and
 * meter list in SharePUtils storage, the last two as fastjson text, and its readers treat an empty
 * user id as signed out. The navigation group routes a path through ARouter, builds a confirm
 * dialog, loads images on plain threads and sizes views by API level. The text group masks names
 * and addresses, reads the version name and turns a picked file's Uri into a path.
 */
package com.seltaza.igas.utils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.enums.AccountType;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.greendao.entity.UserInfoEntity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolUtils {
    /**
     * Keys for the JSON copies of the user and the meter list; the user id and account number use
     * keys from Constants.
     */
    private static final String SP_USER_INFO = "user_info";
    private static final String SP_METER_INFOS = "meter_infos";

    // ---------------- login storage ----------------

    /** Keeps the signed-in user and the meters bound to the account (user id under "userid", account under "account_no"). */
    public static void saveLoginInfo(UserInfoEntity userInfo, List<MeterInfoEntity> meters) {
        // Uses the application instance, so it can run without an activity.
        Context context = MyApplication.getInstance();
        SharePUtils.saveData(context, Constants.SP_USERID, userInfo.getUserId());
        SharePUtils.saveData(context, Constants.SP_ACCOUNT_NO, userInfo.getAccountNo());
        SharePUtils.saveData(context, SP_USER_INFO, JSON.toJSONString(userInfo));
        // A null list is stored as "", and getAllMeters reads that back as an empty list.
        SharePUtils.saveData(context, SP_METER_INFOS, meters == null ? "" : JSON.toJSONString(meters));
    }

    /** Replaces the stored user (its meters stay as stored). */
    public static void saveUserInfo(UserInfoEntity userInfo) {
        SharePUtils.saveData(MyApplication.getInstance(), SP_USER_INFO, JSON.toJSONString(userInfo));
    }

    /** Clears what FourthFrament's logout clears (user id, account, reader type) and the stored user and meters. */
    public static void clearLoginInfo() {
        Context context = MyApplication.getInstance();
        // Every value is overwritten with "" rather than removed, and the readers below treat ""
        // the same as a key that was never set.
        SharePUtils.saveData(context, com.seltaza.igas.iccard.Constants.SP_READER_TYPE, "");
        SharePUtils.saveData(context, Constants.SP_USERID, "");
        SharePUtils.saveData(context, Constants.SP_ACCOUNT_NO, "");
        SharePUtils.saveData(context, SP_USER_INFO, "");
        SharePUtils.saveData(context, SP_METER_INFOS, "");
    }

    public static String getUserId() {
        // Returns "" when nobody is signed in; the user and meter readers below use this as their
        // signed-out test.
        return (String) SharePUtils.getData(MyApplication.getInstance(), Constants.SP_USERID, "");
    }

    /** The stored user, or null when nobody is signed in (no "userid": FourthFrament's logout clears only that). */
    public static UserInfoEntity getUserInfo() {
        String json = (String) SharePUtils.getData(MyApplication.getInstance(), SP_USER_INFO, "");
        // Both the JSON and the user id must be present, so when only the user id has been cleared
        // the old user JSON is ignored.
        return StringUtils.isEmpty(json) || StringUtils.isEmpty(getUserId()) ? null : JSON.parseObject(json, UserInfoEntity.class);
    }

    public static List<MeterInfoEntity> getAllMeters() {
        String json = (String) SharePUtils.getData(MyApplication.getInstance(), SP_METER_INFOS, "");
        // The same user id check applies: a cleared id gives a new empty list instead of the
        // stored meters.
        return StringUtils.isEmpty(json) || StringUtils.isEmpty(getUserId()) ? new ArrayList<MeterInfoEntity>() : JSON.parseArray(json, MeterInfoEntity.class);
    }

    /** The stored meter with this app meter id, or null. */
    public static MeterInfoEntity getMeterInfo(String appMeterId) {
        // Each call parses the stored JSON afresh and scans it in order. A null appMeterId never
        // matches, because equals with null is false.
        for (MeterInfoEntity meter : getAllMeters()) {
            if (meter.getAppMeterId() != null && meter.getAppMeterId().equals(appMeterId)) {
                return meter;
            }
        }
        return null;
    }

    /** The stored meters whose account type the service works on. */
    public static List<MeterInfoEntity> getMeterInfos(MenuTypeEnum menuType) {
        // Only meters whose account type code maps through AccountType.ofCode to one of the menu's
        // types are kept, in stored order.
        List<AccountType> types = Arrays.asList(menuType.getAccountTypes());
        List<MeterInfoEntity> meters = new ArrayList<MeterInfoEntity>();
        for (MeterInfoEntity meter : getAllMeters()) {
            if (types.contains(AccountType.ofCode(meter.getAccountType()))) {
                meters.add(meter);
            }
        }
        return meters;
    }

    /** The prompt shown when no stored meter fits the service: names the meter types it needs. */
    public static String getMeterStr(MenuTypeEnum menuType) {
        StringBuilder names = new StringBuilder();
        for (AccountType type : menuType.getAccountTypes()) {
            // The separator goes only between names, so two types give "A、B" with no trailing
            // mark.
            names.append(names.length() == 0 ? "" : "、").append(type.getName());
        }
        // The prompt asks whether to go and bind a meter for the menu's title, listing the needed
        // types in full-width brackets.
        return "您还没有绑定可办理" + menuType.getTitle() + "的表具（" + names + "），是否去绑定？";
    }

    /** True once a card reader was chosen (saved under iccard.Constants.SP_READER_TYPE). */
    public static boolean hasSelectedReader() {
        // Any non-empty stored value counts as chosen, and clearLoginInfo resets it to "".
        return !StringUtils.isEmpty((String) SharePUtils.getData(MyApplication.getInstance(),
                com.seltaza.igas.iccard.Constants.SP_READER_TYPE, ""));
    }

    // ---------------- navigation and views ----------------

    /**
     * A path in Constants.routList opens its page through ARouter; anything else is a web address opened in
     * WebviewActivity ("url", "shareType"). flag is accepted as the callers pass it.
     */
    public static void goActivityByPath(Context context, String path, String shareType, String flag) {
        // An empty or null path opens nothing.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        // When routList is null, every path goes to the web page.
        if (Constants.routList != null && Constants.routList.contains(path)) {
            // Routed pages get only the path; shareType is passed only to the web page.
            ARouter.getInstance().build(path).navigation(context);
        } else {
            // Any path not in the list, even text that is not a web address, is given to the web
            // page as its "url" extra.
            ARouter.getInstance().build(Constants.R_WEB_WEBVIEW)
                    .withString("url", path)
                    .withString("shareType", shareType)
                    .navigation(context);
        }
    }

    /** A dialog with the message; 确定 runs the listener. */
    public static void showOptionDialog(Context context, String message, final View.OnClickListener listener) {
        // The negative button keeps the default behaviour of closing the dialog. The positive
        // button's click is replaced once the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // getButton returns the button only after show, so the click handler is set in onShow.
        // Setting it there replaces the default click for that button.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is closed before the listener runs. The listener must not be
                        // null, or the click throws.
                        dialog.dismiss();
                        listener.onClick(v);
                    }
                });
            }
        });
        dialog.show();
    }

    /** Shows the placeholder, then the picture at url once it has loaded. */
    public static void setViewImg(Context context, final ImageView imageView, final String url, int placeholderRes) {
        // The placeholder is shown first, even when no url follows.
        imageView.setImageResource(placeholderRes);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The tag records the url this view wants now, so a late image for an earlier url is
        // dropped when the view has been reused.
        imageView.setTag(url);
        // Each call starts its own thread with no cache, so the download and decode run off the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The view is touched only on the main thread, and only if its tag
                            // still equals this url. A stream that decoded to no image gives a
                            // null bitmap, which is skipped.
                            if (bitmap != null && url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure only logs, so the placeholder stays.
                    LogUtil.e("ToolUtils", "image " + url + ": " + e);
                }
            }
        }.start();
    }

    /** Uses hNew where the page draws under a translucent status bar (API 19+), else hOld. */
    public static void setViewHightByVersion(View view, int hNew, int hOld) {
        // The view must already have layout params, as it does once it has been added to a layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // For example, with hNew 70 and hOld 50, a device on API 19 or later gets 70 and an older
        // one gets 50.
        lp.height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? hNew : hOld;
        view.setLayoutParams(lp);
    }

    // ---------------- text and files ----------------

    public static String getAppVersionName(Context context) {
        try {
            // Looks up the app's own package; if the lookup fails, the result is "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Keeps the first character of the name and masks the rest ("张三丰" gives "张**"). */
    public static String desenUsername(String name) {
        // Null, empty and single-character names are returned unchanged.
        if (StringUtils.isEmpty(name) || name.length() < 2) {
            return name;
        }
        // One star per remaining character, so a 4-character name keeps 1 character and gets 3
        // stars.
        return name.charAt(0) + stars(name.length() - 1);
    }

    /** Keeps the start of the address (at most 6 characters, at most half) and masks the rest. */
    public static String desenUseraddress(String address) {
        if (StringUtils.isEmpty(address) || address.length() < 2) {
            return address;
        }
        // For example, 20 characters keep 6 and mask 14, while 5 characters keep 2 and mask 3.
        int keep = Math.min(6, address.length() / 2);
        return address.substring(0, keep) + stars(address.length() - keep);
    }

    /**
     * Builds a run of n asterisks; n of 0 or less gives "".
     */
    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** The file path behind a file:// or content:// address (the album's answer), or null. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the content resolver for the media DATA column of the first row.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no such column, and the path
                    // then stays null.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed before the path is returned.
                cursor.close();
            }
        }
        // Other schemes, such as http, give null.
        return path;
    }
}
