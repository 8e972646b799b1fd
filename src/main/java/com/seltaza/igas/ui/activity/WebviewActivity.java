/*
 * Shows a web page in a WebView and connects the page to native code. initView takes the address
 * from the "url" extra or the injected targetUrl, configures the WebView and registers the
 * activity as the "android" script interface. An image request goes postMessage → getPics →
 * permission check → showPicPoP → onActivityResult → uploadImg, and the result is reported back by
 * loading a javascript:getImageCallback URL. reqId, picTempPath and fileChooserWebChromeClient are
 * shared across these steps. When shareType is "1", a top-bar button shares the injected notice,
 * downloading its icon first.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.DownloadCallBack;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.AndroidBug5497Workaround;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.SoftKeyBoardListener;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.utils.webFile.FileChooserWebChromeClient;
import com.seltaza.igas.view.pop.SelectPicPopupWindow;
import com.seltaza.igas.view.pop.SelectSharePlatWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView的Activity
 */

@Route(path = "/web/webview")
public class WebviewActivity extends MyBasePage {
    // 布局中的RelativeLayout
    @BindView(R.id.web_rootview)
    RelativeLayout rootview;

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.errorPageLayout)
    RelativeLayout errorPageLayout;

    /**
     * initView always reassigns this from the intent extra, which is null when the extra is
     * missing, so this initial value is never loaded.
     */
    private String webUrl = "https://www.baidu.com";

    // 调用照相时的临时文件
    private String picTempPath;
    private SelectPicPopupWindow selectWindow;
    /**
     * Used by getPics with REQ_HEADVIEW_PERMISSION; the storage-only list is requested when the
     * share button is added.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 接收h5传使用
     */
    private String reqId, uploadBeginCallback, functionName;

    /**
     * Filled by ARouter.inject in initView; shareSysNotice handles the case where it stays null.
     */
    @Autowired
    SysNoticeBean sysNoticeBean;
    /**
     * Only the exact string "1" adds the share button and requests storage permission.
     */
    @Autowired(name = "shareType")
    String shareType;
    /**
     * When non-empty, this injected value replaces the "url" extra.
     */
    @Autowired(name = "url")
    String targetUrl;
    /**
     * Created only when a URL is present; request code 10000 results come only after this client
     * has launched a chooser.
     */
    private FileChooserWebChromeClient fileChooserWebChromeClient;
    String imagelink;
    String targetlink;
    String content;

    @Override
    protected void getTagName() {
        TAG = WebviewActivity.class.getSimpleName();
    }

    @Override
    protected boolean addLeftBackImage() {
        return true;
    }

    @Override
    protected String navTitle() {
        return "";
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }


    @Override
    protected Integer layoutRes() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        // Injection must run first because targetUrl and shareType are read a few lines below.
        ARouter.getInstance().inject(this);
        AndroidBug5497Workaround.assistActivity(this);
        imagelink = null;
        targetlink = null;
        webUrl = getIntent().getStringExtra("url");
        // The injected route parameter takes priority: with extra "a" and targetUrl "b" the page
        // loads "b"; with an empty targetUrl it loads "a".
        if (!StringUtils.isEmpty(targetUrl)) {
            webUrl = targetUrl;
        }
        String titlename = getIntent().getStringExtra("titleName");

        if (!StringUtils.isEmpty(titlename)) {
            mTopBar.setTitle(titlename);
        }

        // The constant is placed first so a null shareType simply compares false.
        if ("1".equals(shareType)) {
            addShareBtn();
            reqStoragePermission();
        }

        // With no address the WebView is left unconfigured and nothing loads, so the keyboard
        // callbacks are never registered either.
        if (TextUtils.isEmpty(webUrl)) {
            Log.i(TAG, "未获取到网页链接！");
        } else {
            /**
             * 初始化 webview
             */
            WebSettings myWebSettings = webView.getSettings();
            myWebSettings.setJavaScriptEnabled(true);
            myWebSettings.setDomStorageEnabled(true);
            // 1024 * 1024 * 8 gives an app cache limit of 8,388,608 bytes (8 MB).
            myWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            myWebSettings.setAllowFileAccess(true);
            myWebSettings.setAppCacheEnabled(true);
            myWebSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
            myWebSettings.setDatabaseEnabled(true);

            //h5调java代码的接口
            webView.addJavascriptInterface(WebviewActivity.this, "android");

            fileChooserWebChromeClient = FileChooserWebChromeClient.createBuild(new FileChooserWebChromeClient.ActivityCallBack() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Empty page titles are ignored, so a titleName already set from the intent
                    // stays in place.
                    if (!StringUtils.isEmpty(title)) {
                        // The page can report its title after the activity has finished, so the
                        // top bar is touched only while the activity is alive.
                        if (isAlive() && mTopBar != null) {
                            mTopBar.setTitle(title);
                        }
                    }
                }

                @Override
                public void FileChooserBack(Intent intent) {
                    // Request code 10000 is matched in onActivityResult, which hands the result
                    // back to this client.
                    WebviewActivity.this.startActivityForResult(intent, 10000);
                }


            });
            webView.setWebChromeClient(fileChooserWebChromeClient);
            webView.setWebViewClient(new MWebViewClient());
            // 软件盘状态监听
            SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int i) {
                    //显示软件盘——通知h5
                    String javascriptStr = "javascript:keyborderDidShow('" + i + "')";
                    Log.e("javascriptStr", javascriptStr);
                    webView.loadUrl(javascriptStr);
                }

                @Override
                public void keyBoardHide(int i) {
                    //软件盘隐藏——通知h5
                    String javascriptStr = "javascript:keyborderDidHide()";
                    Log.e("javascriptStr", javascriptStr);
                    webView.loadUrl(javascriptStr);
                }
            });
            // The page is loaded only after both clients are set, so the first page load already
            // reports its title and errors through them.
            webView.loadUrl(webUrl);
        }
    }


    /**
     * 申请存储权限
     */
    private void reqStoragePermission() {
        // Only missing permissions are requested; for this code onRequestPermissionsResult just
        // shows a toast if any is denied.
        if (!PermissionUtil.hasPermissons(this, storagePermissions)) {
            PermissionUtil.requestPerssions(this, Constants.REQ_STORAGE_PERMISSION, storagePermissions);
        }
    }

    /**
     * 标题栏处加分享按钮
     */
    private void addShareBtn() {

        // The share button is added only when shareType is "1" and calls shareSysNotice on click.
        mTopBar.addRightImageButton(R.mipmap.title_share_icon, R.id.qmui_topbar_item_right_share)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //分享——系统公告分享
                        shareSysNotice();
                    }
                });
    }


    /**
     * 跳转H5
     *
     * @param url
     */
    public void loadUrl(String url) {
        // The view field may be null if binding has not happened yet, in which case the call does
        // nothing.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果是返回键,且当前页面有可以返回的页面,则退回上一个页面而不是推出浏览器
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 分享 —— 系统公告分享
     */
    private void shareSysNotice() {

        if (sysNoticeBean == null) {
            ToastUtil.showShort(WebviewActivity.this, "分享内容为空");
            return;
        }
        String iconUrl  = sysNoticeBean.getIconUrl();
        // With an icon URL, the image is first downloaded to a local file and that path is given
        // to the share window; the loading dialog covers the wait.
        if (!StringUtils.isEmpty(iconUrl)) {
            showLoadingDialog(getResources().getString(R.string.loading_tip));
            APIHelper.getInstance().downloadApk(new DownloadCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int cur) {

                }

                @Override
                public void onDone(String path) {

                    // Download callbacks may arrive off the UI thread, so closing the dialog and
                    // showing the window are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            //调起分享弹窗
                            SelectSharePlatWindow selectSharePlatWindow = new SelectSharePlatWindow(WebviewActivity.this, 3, sysNoticeBean.getTitle(), sysNoticeBean.getFdesc(), sysNoticeBean.getTargetUrl(), path);
                            selectSharePlatWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            ToastUtil.showShort(WebviewActivity.this, "分享图片下载失败");
                        }
                    });

                }
            }, iconUrl);
        } else {
            // Without an icon the notice is shared with no image.
            new SelectSharePlatWindow(WebviewActivity.this, 3, sysNoticeBean.getTitle(), sysNoticeBean.getFdesc(), sysNoticeBean.getTargetUrl(), null)
                    .showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }


    }


    /**
     * h5给java传输参数的方法 json格式  postMessage
     *
     * @param value 含 reqId、uploadBeginCallback、functionName 的json字符串
     */
    @JavascriptInterface
    public void postMessage(String value) {
        // Each of the three keys must be present; a missing key throws JSONException, which is
        // caught below, so no picker opens.
        try {
            JSONObject jsonObject = new JSONObject(value);
            // reqId is stored and echoed back in every getImageCallback; a second message before
            // the upload finishes overwrites it.
            reqId = (String) jsonObject.get("reqId");
            uploadBeginCallback = (String) jsonObject.get("uploadBeginCallback");
            functionName = (String) jsonObject.get("functionName");
            Log.e("reqId", reqId);
            Log.e("reqId", reqId);
            Log.e("uploadBeginCallback", uploadBeginCallback);
            Log.e("functionName", functionName);
            // The bridge calls in on its own thread; the permission request and the picker need
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getPics();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //点击出现相机或相册
    private void getPics() {
        // With any permission missing, the picker opens later from onRequestPermissionsResult, and
        // only if every permission is granted.
        if (!PermissionUtil.hasPermissons(this, cameraPermissions)) {
            PermissionUtil.requestPerssions(this, Constants.REQ_HEADVIEW_PERMISSION, cameraPermissions);
            return;
        }
        showPicPoP();
    }

    /**
     * 弹出选择相机相册
     */
    private void showPicPoP() {
        // A millisecond timestamp gives each picker opening its own file name under the picture
        // directory.
        picTempPath = FileUtils.getPicSavePath() + System.currentTimeMillis() + ".jpg";
        //构造方法传 File路径以控制保存在哪个地方
        selectWindow = new SelectPicPopupWindow(this, picTempPath);
        selectWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Both request codes share the denial check, but only the camera/album request goes on
            // to open the picker.
            case Constants.REQ_HEADVIEW_PERMISSION:
            case Constants.REQ_STORAGE_PERMISSION:
                // An empty result array, as after a cancelled request, leaves everything
                // unchanged.
                if (grantResults.length > 0) {
                    List<String> failPermissions = new ArrayList<>();
                    // Each grantResults[i] belongs to permissions[i], so each denied entry is
                    // paired with its name.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            failPermissions.add(permissions[i]);
                        }
                    }

                    if (!failPermissions.isEmpty()) {
                        ToastUtil.showShort(this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                    } else {
                        if (requestCode == Constants.REQ_HEADVIEW_PERMISSION) {
                            showPicPoP();
                        }
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful camera result alone does not prove a photo was written, so the temporary
        // file must exist before it is uploaded.
        if (Constants.REQ_CAMERA_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {

            File f = new File(picTempPath);

            if (!f.exists()) {
                return;
            }
            uploadImg(picTempPath);
        } else if (Constants.REQ_ALBUM_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            // An album result carries a content URI, which is turned into a file path before
            // uploading.
            uploadImg(ToolUtils.getRealFilePath(this, data.getData()));
        } else if (requestCode == 10000) {
            // Results for the chooser launched by the chrome client go back through its upload
            // callback to the page.
            fileChooserWebChromeClient.getUploadMessage().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadImg(String pathStr) {
        // A compressed copy of the picked file is uploaded, not the file itself.
        File file = FileUtils.compress(new File(pathStr), context);
        APIHelper.getInstance().upload(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }


            @Override
            public void onSuccess(Result<String, Object> result) {
                // The result is expected to be a JSON string with an imageUrl key; if it does not
                // parse or the key is missing, the failure callback below runs.
                String imageProfil = result.getResult();
                new UploadImageBean();
                try {
                    JSONObject jsonObject = new JSONObject(imageProfil);

                    //js回调h5 ——给予h5图片链接
                    String javascriptStr = "javascript:getImageCallback(true,'上传成功'," + JSONObject.quote(jsonObject.getString("imageUrl")) + "," + JSONObject.quote(reqId) + ")";
                    Log.e("javascriptStr", javascriptStr);
                    webView.loadUrl(javascriptStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    //js回调h5 ——上传失败
                    webView.loadUrl("javascript:getImageCallback(" + false + ",'上传失败'," + null + "," + JSONObject.quote(reqId) + ")");
                }

            }

            @Override
            public void onFail(Result<String, Object> result) {
                // The server message is shown to the user, and the page is still told that the
                // upload failed so it can react.
                ToastUtil.showShort(WebviewActivity.this, result.getMessage());
                //js回调h5 ——上传失败
                webView.loadUrl("javascript:getImageCallback(" + false + ",'上传失败'," + null + "," + JSONObject.quote(reqId) + ")");
            }

        }, file);
    }


    private class MWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ("jkapp:inviteFriends".equals(url)) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 页面加载完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Late callbacks after the activity has finished must not touch its views.
            if (!isAlive()) {
                return;
            }
            // An empty or about:blank address shows the error layout; any other finished page
            // hides it.
            if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
                errorPageLayout.setVisibility(View.VISIBLE);
            } else {
                errorPageLayout.setVisibility(View.GONE);
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // An error only shows a toast; the error layout is still handled by onPageFinished.
            if (!isAlive()) {
                return;
            }
            ToastUtil.showShort(WebviewActivity.this, "网络连接失败，请检查您的网络");
        }
    }


}
