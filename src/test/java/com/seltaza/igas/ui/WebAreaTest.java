/*
 * Robolectric tests that drive the web page activity, notice sharing, photo upload through the
 * page's JavaScript bridge, staff card lookup, the work order list and its application form, and
 * the filter view, against the test server that AppTest provides. Pages are reached the way the
 * app reaches them: a route or ToolUtils call records a started intent on the shadow application,
 * and the helpers pop that intent and build the activity from it. Work that finishes later is
 * awaited with waitFor polling a condition, and posted main-looper tasks are run with idle.
 * Results between pages are handed back by hand with receiveResult, in place of the system. Static
 * library state that outlives one test is reset by reflection before the test that depends on it.
 */
package com.seltaza.igas.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.zxing.activity.CaptureActivity;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.entity.WorkOrderBean;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.ui.activity.StaffRecognitionActivity;
import com.seltaza.igas.ui.activity.WebviewActivity;
import com.seltaza.igas.ui.activity.WorkOrderApplyActivity;
import com.seltaza.igas.ui.activity.WorkOrderListActivity;
import com.seltaza.igas.ui.frament.WorkOrderFragment;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.SelectView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web page, notice share, photo upload, staff recognition, work orders, filter view. */
public class WebAreaTest extends AppTest {

    /**
     * The Robolectric application is the navigation context throughout, so every activity a route
     * starts is recorded on its shadow and can be popped with getNextStartedActivity.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The page the route opens. */
    private static <T extends Activity> T open(Class<T> page, String path) {
        // Navigation records the intent without starting anything; the next line pops it, so this
        // relies on the route starting exactly one activity, and any intent left over from earlier
        // would be popped in its place.
        ARouter.getInstance().build(path).navigation(app());
        return Robolectric.buildActivity(page, shadowOf(app()).getNextStartedActivity()).setup().get();
    }

    /** A web address as the app opens one (ToolUtils.goActivityByPath). */
    private static WebviewActivity web(String url, String shareType, String title) {
        // The null last argument and shareType come straight from the caller; the title extra is
        // added to the popped intent afterwards because goActivityByPath is not given one.
        ToolUtils.goActivityByPath(app(), url, shareType, null);
        return Robolectric.buildActivity(WebviewActivity.class, shadowOf(app()).getNextStartedActivity().putExtra("titleName", title)).setup().get();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, trying the root
     * before its children; a null text matches any view, while a non-null text casts to TextView,
     * so text must only be given for TextView types (ImageButton calls pass null).
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task posted to the main looper, such as popups shown with post, dialog button
     * setup and click debounce resets.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both key down and key up are dispatched because the activity handles back on the key up
     * after a matching down; a lone up would do nothing.
     */
    private static void back(Activity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pageLoadsAndGoesBack() {
        String url = "https://help.example/rqhg/usage.html";
        WebviewActivity page = web(url, "0", "使用帮助");
        WebView webView = page.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled() && webView.getSettings().getDomStorageEnabled());
        // The JavaScript bridge is registered under the name "android" and is the activity itself,
        // which the photo test uses to call postMessage.
        assertTrue(web.getJavascriptInterface("android") == page);
        assertTrue(find(page.findViewById(R.id.topbar), TextView.class, "使用帮助") != null);
        // A title reported by the page replaces the one passed in the intent extra.
        web.getWebChromeClient().onReceivedTitle(webView, "燃气安全须知");
        assertTrue(find(page.findViewById(R.id.topbar), TextView.class, "燃气安全须知") != null);
        // Finishing the page hides the error layout; the empty-intent page below shows that layout
        // when nothing is loaded.
        web.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, page.findViewById(R.id.errorPageLayout).getVisibility());

        web.setCanGoBack(true); // hardware back: in the page first, then out
        back(page);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        back(page);
        assertTrue(page.isFinishing());

        // An intent with no url loads nothing and leaves the error layout visible.
        WebviewActivity empty = Robolectric.buildActivity(WebviewActivity.class, new Intent()).setup().get();
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.errorPageLayout).getVisibility());
        find(empty.findViewById(R.id.topbar), ImageButton.class, null).performClick(); // the top bar's back leaves at once
        assertTrue(empty.isFinishing());
    }

    @Test
    public void noticeIsShared() throws Exception {
        // The first notice in the server data; its relative icon url is made absolute so the share
        // step can download the icon into a file.
        SysNoticeBean notice = JSON.toJavaObject(server.data().getJSONArray("notices").getJSONObject(0), SysNoticeBean.class);
        notice.setIconUrl(server.url() + notice.getIconUrl());
        ARouter.getInstance().build(Constants.R_WEB_WEBVIEW).withString("url", notice.getTargetUrl()).withString("shareType", "1")
                .withSerializable("sysNoticeBean", notice).navigation(app()); // as the notice list opens it
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.qmui_topbar_item_right_share).performClick();
        // The share popup appears on a later main-looper pass, so the test polls for it instead of
        // reading it at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app()).getLatestPopupWindow() != null;
            }
        });
        find(shadowOf(app()).getLatestPopupWindow().getContentView(), TextView.class, "微信朋友圈").performClick();
        // JShareInterface keeps the last platform and params it was asked to share, which the
        // assertions read back.
        assertEquals("WechatMoments", JShareInterface.lastPlatName);
        ShareParams shared = JShareInterface.lastShareParams;
        // Share type, title, text and url are joined with "|" so one assertion shows all four
        // fields; type 3 comes with the notice's target url as the link.
        assertEquals("3|停气通知|5月10日城东区管网检修停气|" + notice.getTargetUrl(),
                shared.getShareType() + "|" + shared.getTitle() + "|" + shared.getText() + "|" + shared.getUrl());
        // A non-empty image file shows the icon was fetched from the server before sharing.
        assertTrue(new File(shared.getImagePath()).length() > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Share type "1" without a notice bean in the intent has nothing to share, so the
        // empty-content toast appears instead.
        web(notice.getTargetUrl(), "1", null).findViewById(R.id.qmui_topbar_item_right_share).performClick();
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the photo source popup through ask, taps the camera or album button, and returns the
     * request the page then started for a result.
     */
    private static IntentForResult choosePhoto(Activity page, Runnable ask, int button) throws Exception {
        // The reflected cache is static and is cleared so this test's FileProvider paths are
        // resolved against its own folders.
        Field cache = FileProvider.class.getDeclaredField("sCache"); // FileProvider keeps the folders of the test it first served
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Permissions are granted up front so the page goes straight to the popup without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ask.run();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        // The popup must be showing and attached, or the button click would not reach the page's
        // handler.
        assertTrue(pop.isShowing() && pop.getContentView().isAttachedToWindow());
        pop.getContentView().findViewById(button).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /**
     * Polls until the WebView's last loaded url starts with the given prefix, which is how the
     * page's JavaScript callbacks are observed.
     */
    private void waitUrl(final WebView webView, final String start) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl().startsWith(start);
            }
        });
    }

    @Test
    public void photoIsUploadedForThePage() throws Exception {
        WebviewActivity page = web("https://h5.example/repair.html", "0", null);
        final WebView webView = page.findViewById(R.id.webview);
        // The bridge object is taken from the WebView's registrations, the same instance the page
        // script would call.
        final WebviewActivity bridge = (WebviewActivity) shadowOf(webView).getJavascriptInterface("android");
        Runnable ask = new Runnable() {
            public void run() {
                Thread js = new Thread() { // the page calls the bridge on the WebView's own thread
                    public void run() {
                        // The message names the JavaScript callback (functionName) and a request
                        // id; the id is echoed as the last callback argument, as in the assertions
                        // below.
                        bridge.postMessage("{\"reqId\":\"req-7\",\"uploadBeginCallback\":\"uploadBegin\",\"functionName\":\"getImageCallback\"}");
                    }
                };
                js.start();
                try {
                    // Joining makes sure postMessage has returned and posted its UI work before
                    // idle runs it.
                    js.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                idle();
            }
        };
        IntentForResult camera = choosePhoto(page, ask, R.id.take_photo_btn);
        assertEquals(Constants.REQ_CAMERA_REQUEST_CODE, camera.requestCode);
        // the camera app writes the photo into the file behind the request's address
        File photo = new File(FileUtils.getPicSavePath(), camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getLastPathSegment());
        // A 640x480 ARGB bitmap compressed to JPEG at quality 90 gives the upload a real image
        // file.
        FileOutputStream os = new FileOutputStream(photo);
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
        // The camera result carries no data intent; the page reads the photo from the output file
        // it named in its request.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUrl(webView, "javascript:getImageCallback(");
        // The server records each upload, and the first record's imageUrl is the address the page
        // must pass back.
        String imageUrl = server.data().getJSONArray("uploads").getJSONObject(0).getString("imageUrl");
        // On success the callback gets true, the message, the quoted image url and the quoted
        // request id.
        assertEquals("javascript:getImageCallback(true,'上传成功'," + JSONObject.quote(imageUrl) + ",\"req-7\")", shadowOf(webView).getLastLoadedUrl());

        IntentForResult album = choosePhoto(page, ask, R.id.pick_photo_btn); // from the album, the server unreachable
        assertEquals(Constants.REQ_ALBUM_REQUEST_CODE, album.requestCode);
        // Stopping the server before the album result arrives makes this upload fail.
        server.stop();
        // The album result carries the earlier photo's file Uri as its data, as a picker would.
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUrl(webView, "javascript:getImageCallback(false");
        // On failure the url argument is null while the request id is still returned, and a
        // network-error toast is shown.
        assertEquals("javascript:getImageCallback(false,'上传失败',null,\"req-7\")", shadowOf(webView).getLastLoadedUrl());
        assertEquals("网络连接失败，请检查您的网络", ShadowToast.getTextOfLatestToast());
    }

    /** Scans text with the scanner stand-in and hands its answer back to the staff page. */
    private void scan(StaffRecognitionActivity page, String text) {
        // Flushes pending main-looper work first so the recognise button's click is handled.
        idle();
        page.findViewById(R.id.recognise_btn).performClick();
        IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // The staff page asks the scanner with request code 22.
        assertEquals(22, request.requestCode);
        // The scanner activity is built from the request intent; typing into its field and
        // pressing 确定 sets its result, which is then delivered back to the staff page.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        find(scanner.findViewById(android.R.id.content), EditText.class, null).setText(text);
        find(scanner.findViewById(android.R.id.content), Button.class, "确定").performClick();
        shadowOf(page).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void staffIsFoundOrNot() throws Exception {
        final StaffRecognitionActivity page = open(StaffRecognitionActivity.class, Constants.R_COMMON_EMPLOYEEINFO);
        // A well-formed card with an unknown code is looked up on the server, so the "not found"
        // toast arrives later and is polled for.
        scan(page, "https://staff.example/card?ownership=RQHG&systemCode=E9999");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "未查询到该员工信息，请谨防上当受骗".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A systemCode with an invalid percent escape is rejected at once with the QR code error
        // toast, with no server lookup and no waiting.
        scan(page, "https://staff.example/card?ownership=RQHG&systemCode=E10%G1");
        assertEquals(page.getString(R.string.tip_qrcode_error), ShadowToast.getTextOfLatestToast());
        // Text that is not a card address gives the same error.
        scan(page, "not a staff card");
        assertEquals(page.getString(R.string.tip_qrcode_error), ShadowToast.getTextOfLatestToast());

        // A known code shows the staff panel and hides the official QR code panel.
        scan(page, "https://staff.example/card?ownership=RQHG&systemCode=E1001");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.findViewById(R.id.staff_info_rl).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.official_qrcode_rl).getVisibility());
        // Number, name, gender and department are joined into one string so a single assertion
        // checks all four.
        assertEquals("E1001王师傅男城区抢修班", text(page, R.id.no_value_tv) + text(page, R.id.name_value_tv)
                + text(page, R.id.gender_value_tv) + text(page, R.id.part_value_tv));
    }

    /** Waits until the tab with this state lists these orders (by content). */
    private void waitOrders(final WorkOrderListActivity page, final String state, String... contents) throws Exception {
        // Gathers the contents of every WorkOrderFragment whose "state" argument matches, in list
        // order, and requires an exact match with the expected list: order counts, and two live
        // fragments with the same state would double the entries and fail.
        final List<String> expected = Arrays.asList(contents);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> listed = new ArrayList<>();
                for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                    ListView list = f instanceof WorkOrderFragment && state.equals(f.getArguments().getString("state"))
                            ? (ListView) f.getView().findViewById(R.id.work_order_lv) : null;
                    for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                        listed.add(((WorkOrderBean) list.getAdapter().getItem(i)).getContent());
                    }
                }
                return listed.equals(expected);
            }
        });
    }

    /** Picks a row in the picker dialog once it shows. */
    private void pick(int row) throws Exception {
        // The picker dialog shows later, so the wait ends only once the latest dialog is showing
        // and contains a ListView.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && find(d.getWindow().getDecorView(), ListView.class, null) != null;
            }
        });
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The row is marked checked, then 确定 confirms the choice.
        find(picker, ListView.class, null).setItemChecked(row, true);
        find(picker, Button.class, "确定").performClick();
    }

    @Test
    public void workOrdersListedAndApplied() throws Exception {
        login("zhangsan");
        ARouter.getInstance().build(Constants.R_WORK_ORDER).navigation(app());
        ActivityController<WorkOrderListActivity> controller = Robolectric.buildActivity(WorkOrderListActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        // Tab "0" first lists the single order in progress.
        waitOrders(controller.get(), "0", "灶具打不着火");
        WorkOrderListActivity list = controller.recreate().get(); // a rotation: the pager shows the restored lists
        waitOrders(list, "0", "灶具打不着火");
        waitOrders(list, "1", "预约周末安检");
        // Tapping the month tab moves the pager to page 1.
        list.findViewById(R.id.gas_use_month_tv).performClick();
        ViewPager pager = list.findViewById(R.id.gasViewpager);
        assertEquals(1, pager.getCurrentItem());

        list.findViewById(R.id.qmui_topbar_item_right_share).performClick();
        IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The top bar's right button starts the apply form for a result with request code 11.
        assertEquals(11, request.requestCode);
        final WorkOrderApplyActivity apply = Robolectric.buildActivity(WorkOrderApplyActivity.class, request.intent).setup().get();
        Button submit = apply.findViewById(R.id.qmui_topbar_item_right_share);
        apply.findViewById(R.id.userNoRl).performClick();
        pick(1);
        // Row 1 of the account picker fills the user number and the masked user name.
        assertEquals("1001002张*", text(apply, R.id.userNoTv) + text(apply, R.id.user_name_tv));
        apply.findViewById(R.id.work_order_type_rl).performClick();
        pick(0);
        assertEquals("燃气报修", text(apply, R.id.meter_type_desc_tv));
        ((EditText) apply.findViewById(R.id.contact_person)).setText("张三");
        ((EditText) apply.findViewById(R.id.contact_phone)).setText("13800000001");
        ((EditText) apply.findViewById(R.id.address)).setText("城东区幸福路1号2栋202");
        // Submit stays disabled until every field, the content included, is filled in.
        assertFalse(submit.isEnabled());
        ((EditText) apply.findViewById(R.id.content)).setText("热水器漏气");
        assertTrue(submit.isEnabled());

        submit.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apply.isFinishing();
            }
        });
        // A successful submit finishes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null); // applied from 已完成
        pager.setCurrentItem(0); // a swipe back to 处理中 shows the new order
        // Going back to page 0 colours the day tab with the theme colour and hides the month tab's
        // background.
        assertEquals(list.getResources().getColor(R.color.app_color_theme), ((TextView) list.findViewById(R.id.gas_use_day_use_tv)).getCurrentTextColor());
        assertEquals(View.GONE, list.findViewById(R.id.month_use_bg_view).getVisibility());
        // The new order is listed first, ahead of the existing one.
        waitOrders(list, "0", "热水器漏气", "灶具打不着火");
    }

    @Test
    public void applyWithoutMeterLeadsToBinding() throws Exception {
        // ARouter keeps its context in a static field; pointing it at this test's application
        // makes routes started without a context land where this test can pop them.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true); // ARouter starts context-less routes from the first test's application
        context.set(null, app());
        WorkOrderListActivity list = open(WorkOrderListActivity.class, Constants.R_WORK_ORDER);
        list.findViewById(R.id.qmui_topbar_item_right_share).performClick();
        // With no meter bound, the apply button shows a dialog whose message comes from
        // ToolUtils.getMeterStr for this menu type.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ToolUtils.getMeterStr(MenuTypeEnum.E_SERVICE_DECLARE), shadowOf(dialog).getMessage().toString());
        idle(); // the buttons are set up once the dialog has shown
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming opens the bind meter page and passes the menu type along so binding can
        // return to it.
        Intent bind = shadowOf(list).getNextStartedActivity();
        assertEquals("com.seltaza.igas.ui.activity.BindMeterActivity", bind.getComponent().getClassName());
        assertEquals(MenuTypeEnum.E_SERVICE_DECLARE, bind.getSerializableExtra("menuType"));
    }

    @Test
    public void filterViewSearchesAndResets() {
        // A bare Activity hosts the SelectView so its layout and clicks run as in the app.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectView view = new SelectView(host, null);
        host.setContentView(view);
        // A one-element array lets the anonymous listener store what it receives.
        final String[] got = new String[1];
        view.setOnSearchListener(new SelectView.OnSearchListener() {
            public void onSearch(String userNo, String userName, String address, String type) {
                got[0] = userNo + "|" + userName + "|" + address + "|" + type;
            }
        });
        ((EditText) view.findViewById(R.id.userno_et)).setText(" 1001003 ");
        ((EditText) view.findViewById(R.id.username_et)).setText("张三");
        ((EditText) view.findViewById(R.id.address_et)).setText("幸福路");
        ((GridView) view.findViewById(R.id.option_business_type_gv)).performItemClick(null, 3, 3);
        view.findViewById(R.id.sure_btn).performClick();
        // The user number is trimmed (" 1001003 " gives "1001003"), and grid position 3 gives type
        // "03".
        assertEquals("1001003|张三|幸福路|03", got[0]);
        // A search hides the view.
        assertEquals(View.GONE, view.getVisibility());

        view.setVisibility(View.VISIBLE);
        idle(); // ButterKnife's click debouncer re-enables clicks on the main looper
        // Restore clears every field and the selected type, so the next search reports four empty
        // strings joined as "|||".
        view.findViewById(R.id.restore_btn).performClick();
        idle();
        view.findViewById(R.id.sure_btn).performClick();
        assertEquals("|||", got[0]);
        view.setVisibility(View.VISIBLE);
        idle();
        // meter_select also hides the view; the idle after it flushes the debouncer so no task is
        // left on the looper.
        view.findViewById(R.id.meter_select).performClick();
        assertEquals(View.GONE, view.getVisibility());
        idle();
    }
}
