package com.seltaza.igas.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.ui.activity.WebviewActivity;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.ToolUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import cn.jiguang.share.android.api.JShareInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebviewActivity: loading a page, sharing a notice, uploading a photo for the page. */
public class WebPagesTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private WebviewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    /** The intent the app's navigation makes: a web address through ToolUtils.goActivityByPath. */
    private Intent byPath(String url, String shareType) {
        ToolUtils.goActivityByPath(app, url, shareType, null);
        return shadowOf(app).getNextStartedActivity();
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView && text.equals(((TextView) root).getText().toString())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pageLoadsTitlesAndGoesBack() {
        String url = "https://help.example/rqhg/usage.html";
        WebviewActivity page = open(byPath(url, "0").putExtra("titleName", "使用帮助"));
        WebView webView = page.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled() && webView.getSettings().getDomStorageEnabled());
        assertTrue(web.getJavascriptInterface("android") == page);
        View topBar = page.findViewById(R.id.topbar);
        assertTrue(find(topBar, TextView.class, "使用帮助") != null);

        web.getWebChromeClient().onReceivedTitle(webView, "燃气安全须知");
        assertTrue(find(topBar, TextView.class, "燃气安全须知") != null);
        web.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, page.findViewById(R.id.errorPageLayout).getVisibility());

        // hardware back goes back in the page first, then leaves it
        web.setCanGoBack(true);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // the top bar's back leaves at once; a page without an address shows the error page
        WebviewActivity other = open(byPath(url, "0"));
        shadowOf((WebView) other.findViewById(R.id.webview)).setCanGoBack(true);
        find(other.findViewById(R.id.topbar), android.widget.ImageButton.class, null).performClick();
        assertTrue(other.isFinishing());
        WebviewActivity empty = open(new Intent(app, WebviewActivity.class));
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.errorPageLayout).getVisibility());
    }

    @Test
    public void noticeIsShared() throws Exception {
        SysNoticeBean notice = JSON.toJavaObject(server.data().getJSONArray("notices").getJSONObject(0), SysNoticeBean.class);
        notice.setIconUrl(server.url() + notice.getIconUrl());
        // as the notice list opens a notice
        ARouter.getInstance().build(Constants.R_WEB_WEBVIEW).withString("url", notice.getTargetUrl()).withString("shareType", "1")
                .withSerializable("sysNoticeBean", notice).navigation(app);
        final WebviewActivity page = open(shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.qmui_topbar_item_right_share).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).getLatestPopupWindow() != null;
            }
        });
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        find(window.getContentView(), TextView.class, "微信朋友圈").performClick();
        assertEquals("WechatMoments", JShareInterface.lastPlatName);
        assertEquals(3, JShareInterface.lastShareParams.getShareType());
        assertEquals("停气通知", JShareInterface.lastShareParams.getTitle());
        assertEquals("5月10日城东区管网检修停气", JShareInterface.lastShareParams.getText());
        assertEquals(notice.getTargetUrl(), JShareInterface.lastShareParams.getUrl());
        assertTrue(new File(JShareInterface.lastShareParams.getImagePath()).length() > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        WebviewActivity noNotice = open(byPath(notice.getTargetUrl(), "1"));
        noNotice.findViewById(R.id.qmui_topbar_item_right_share).performClick();
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());
    }

    /** The page asks for a photo through its JS bridge; returns the request the chosen pop-up button made. */
    static ShadowActivity.IntentForResult choosePhoto(Activity page, Runnable ask, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ask.run();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(button).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** The camera app writes its photo into the file the request's address names (FileProvider's "pictures" folder). */
    static void takePhoto(Intent request) throws Exception {
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        OutputStream os = new FileOutputStream(new File(FileUtils.getPicSavePath(), out.getLastPathSegment()));
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
    }

    @Test
    public void photoIsUploadedForThePage() throws Exception {
        WebviewActivity page = open(byPath("https://h5.example/repair.html", "0"));
        final WebView webView = page.findViewById(R.id.webview);
        final WebviewActivity bridge = (WebviewActivity) shadowOf(webView).getJavascriptInterface("android");
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                bridge.postMessage("{\"reqId\":\"req-7\",\"uploadBeginCallback\":\"uploadBegin\",\"functionName\":\"getImageCallback\"}");
            }
        };

        ShadowActivity.IntentForResult camera = choosePhoto(page, ask, R.id.take_photo_btn);
        assertEquals(Constants.REQ_CAMERA_REQUEST_CODE, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        takePhoto(camera.intent);
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl().startsWith("javascript:getImageCallback(");
            }
        });
        String imageUrl = server.data().getJSONArray("uploads").getJSONObject(0).getString("imageUrl");
        assertEquals("javascript:getImageCallback(true,'上传成功'," + JSONObject.quote(imageUrl) + ",\"req-7\")", shadowOf(webView).getLastLoadedUrl());

        // a photo from the album while the server is unreachable: the page hears of the failure
        ShadowActivity.IntentForResult album = choosePhoto(page, ask, R.id.pick_photo_btn);
        assertEquals(Constants.REQ_ALBUM_REQUEST_CODE, album.requestCode);
        File picked = new File(FileUtils.getPicSavePath(), "album.jpg");
        new File(FileUtils.getPicSavePath(), camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getLastPathSegment()).renameTo(picked);
        server.stop();
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl().startsWith("javascript:getImageCallback(false");
            }
        });
        assertEquals("javascript:getImageCallback(false,'上传失败',null,\"req-7\")", shadowOf(webView).getLastLoadedUrl());
        assertEquals("网络连接失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
    }
}
