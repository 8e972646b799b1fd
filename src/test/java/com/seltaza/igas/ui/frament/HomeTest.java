/*
 * Drives MainActivity and its home fragment under Robolectric with a user signed in through the
 * inherited login helper. It checks the version fetched at start, which sections show,
 * pull-to-refresh, and where each clickable leads. assertReaches clicks a view, idles the main
 * looper and compares the started activity with the class ARouter resolves for the route, so the
 * routing table decides what is expected. shown waits until a text view is non-empty, because
 * pages fill their views after their requests return. The server's data is edited mid-test to
 * change what the next pull brings.
 */
package com.seltaza.igas.ui.frament;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.ui.activity.IOTChargeActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.NoticeListActivity;
import com.seltaza.igas.ui.activity.ReadCardActivity;
import com.seltaza.igas.ui.activity.WebviewActivity;
import com.seltaza.igas.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main page after signing in: the version fetched at start, and the home tab's sections and handlers. */
public class HomeTest extends AppTest {

    /** The click started the page of this route (the route's destination); returns the started intent. */
    private static Intent assertReaches(Activity from, View view, String path) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        // build only makes a postcard; LogisticsCenter.completion looks the path up in ARouter's
        // route table and fills in its destination class.
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        // The path serves as the failure message. When nothing started, null is compared, so the
        // failure names the route instead of throwing a NullPointerException.
        assertEquals(path, postcard.getDestination().getName(), started == null ? null : started.getComponent().getClassName());
        return started;
    }

    /** The text shown in the view, after waiting for it to be filled. */
    private static String shown(final Activity page, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Any text ends the wait, so a view that starts with placeholder text would pass
                // at once.
                return ((TextView) page.findViewById(id)).getText().length() > 0;
            }
        });
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabHandlersReachTheirPages() throws Exception {
        login("zhangsan");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The version is fetched asynchronously when the page starts, so it is null until
                // the response arrives.
                return main.getVersionInfo() != null;
            }
        });
        assertEquals("2.5.0", main.getVersionInfo().getVersionName());

        // Fragment 0 is the home tab, and it must be the one visible when the page opens.
        FirstFrament home = (FirstFrament) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());
        for (View hidden : new View[]{home.unWriteBtn, home.mallRl, home.recommendServiceRl, home.convenientServiceRl}) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
        assertEquals(1, home.homeBanner.getChildCount());

        // the two newest messages flip beside 我的消息
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.viewFlipper.getVisibility() == View.VISIBLE;
            }
        });
        // Joins the two messages' texts and times with the flipping state, so one assertion checks
        // all five values. true means the flipper is animating between the two messages.
        assertEquals("购气成功 2024-05-02 08:00:00 安检通知 2024-04-21 16:00:00 true", home.msgOneTv.getText() + " " + home.timeOneTv.getText()
                + " " + home.msgTwoTv.getText() + " " + home.timeTwoTv.getText() + " " + home.viewFlipper.isFlipping());

        // a pull after the server gained a paid order not yet on the card and lost the messages
        server.data().getJSONArray("orders").add(JSON.parseObject(
                "{userId:'U1001',appMeterId:'M1001',bizCode:'01',payState:'1',transactionBatchNum:'T9',purchaseGas:'10'}"));
        // With the messages gone, the next pull should hide the flipper.
        server.data().getJSONArray("messages").clear();
        // Drags at x=50 from y=10 down to y=300 (290 pixels) and releases; each MotionEvent.obtain
        // call gets down time, event time, action, x, y and meta state.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            home.pullToRefreshScrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        // Child 0 is the refresh header: it shows while the request runs and is hidden once the
        // request is done.
        final View header = home.pullToRefreshScrollView.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return header.getVisibility() == View.GONE;
            }
        });
        // The paid order that is not yet on the card now shows this button.
        assertEquals(View.VISIBLE, home.unWriteBtn.getVisibility());
        assertEquals(View.GONE, home.viewFlipper.getVisibility());

        // the services, four to a page, one dot per page
        MenuTypeEnum[] menus = MenuTypeEnum.values();
        assertEquals(2, home.vp.getAdapter().getCount());
        assertEquals(2, home.mDotList.getChildCount());
        // The first page the pager attached holds the first four MenuTypeEnum values in
        // declaration order.
        ViewGroup firstPage = (ViewGroup) home.vp.getChildAt(0);
        assertEquals(4, firstPage.getChildCount());
        Intent[] opened = new Intent[4];
        for (int i = 0; i < 4; i++) {
            assertEquals(menus[i].getTitle(), ((TextView) firstPage.getChildAt(i)).getText().toString());
            // Each started intent is kept, so the target pages can be built from it below.
            opened[i] = assertReaches(main, firstPage.getChildAt(i), menus[i].getPath());
        }
        // IC卡购气 and 物联网表充值 open for the user's own (only) meter of their type
        assertEquals("1001001", shown(Robolectric.buildActivity(ReadCardActivity.class, opened[0]).setup().get(), com.seltaza.igas.R.id.act_read_card_user_no_tv));
        IOTChargeActivity iot = Robolectric.buildActivity(IOTChargeActivity.class, opened[1]).setup().get();
        assertEquals("IOT1002 88.50元", shown(iot, com.seltaza.igas.R.id.buy_iot_meter_no_tv) + " " + shown(iot, com.seltaza.igas.R.id.buy_iot_account_balance_tv));
        // The idle lets the page-change listener recolour the dots before they are read.
        home.vp.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        int theme = main.getResources().getColor(com.seltaza.igas.R.color.app_color_theme);
        // The dots are GradientDrawables, so the fill colour is read from getColor. The current
        // page's dot takes the theme colour and the others do not.
        assertEquals(theme, ((GradientDrawable) home.mDotList.getChildAt(1).getBackground()).getColor().getDefaultColor());
        assertTrue(theme != ((GradientDrawable) home.mDotList.getChildAt(0).getBackground()).getColor().getDefaultColor());

        View root = home.getView();
        assertReaches(main, root.findViewById(com.seltaza.igas.R.id.userbond_img), Constants.R_GAS_QUERY_METER);
        assertReaches(main, root.findViewById(com.seltaza.igas.R.id.usernamager_img), Constants.R_GAS_METER_MANAGER);
        assertReaches(main, root.findViewById(com.seltaza.igas.R.id.userinfo_img), Constants.R_USER_USERINFO);
        assertReaches(main, home.orderNoticeRl, Constants.R_COMMON_MESSAGE_LIST);
        Intent notices = assertReaches(main, root.findViewById(com.seltaza.igas.R.id.notice_rl), Constants.R_COMMON_NOTICE_LIST);

        // the notice list: a notice opens in the web page, shared from there
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, notices).setup().get();
        final ListView lv = list.findViewById(com.seltaza.igas.R.id.notices_lv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list fills asynchronously, so the test waits for its single notice.
                return lv.getAdapter().getCount() == 1;
            }
        });
        // A null convertView makes the adapter inflate and bind a fresh row for position 0.
        View row = lv.getAdapter().getView(0, null, lv);
        String shown = "";
        for (int id : new int[]{com.seltaza.igas.R.id.item_message_title_tv, com.seltaza.igas.R.id.item_message_content_tv, com.seltaza.igas.R.id.item_message_time_tv}) {
            shown += ((TextView) row.findViewById(id)).getText() + "|";
        }
        assertEquals("停气通知|5月10日城东区管网检修停气|2024-05-05 09:00:00|", shown);
        // Fires the list's item click listener for position 0, which starts the web page.
        lv.performItemClick(row, 0, 0);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        SysNoticeBean notice = (SysNoticeBean) web.getSerializableExtra("sysNoticeBean");
        // The icon path arrives relative to the server and is shown absolute, prefixed by
        // server.url().
        assertEquals("https://news.example/notice/1001.html|停气通知|1|停气通知|" + server.url() + "files/notice1001.png",
                web.getStringExtra("url") + "|" + web.getStringExtra("titleName") + "|" + web.getStringExtra("shareType") + "|"
                        + notice.getTitle() + "|" + notice.getIconUrl());
    }

    /** 物联网表充值 with two IoT meters: the picked one's page; with none: the bind prompt. */
    @Test
    public void meterServiceLetsPickTheMeterOrBindOne() throws Exception {
        // Added before signing in, so the sign-in stores the extra meter.
        server.find("users", "accountNo", "zhangsan").getJSONArray("meters").add("M3004");
        login("zhangsan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the first page is the IoT charge service, in the same order the first test
        // checks.
        View iotItem = ((ViewGroup) ((FirstFrament) main.getSupportFragmentManager().getFragments().get(0)).vp.getChildAt(0)).getChildAt(1);
        iotItem.performClick();
        // With more than one meter of that type, the click opens a pick list instead of a page.
        ListView meters = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, meters.getCount());
        View row = meters.getAdapter().getView(1, null, meters);
        assertEquals("用户号：2003003 物联网表", ((TextView) row.findViewById(com.seltaza.igas.R.id.item_meter_no_tv)).getText() + " "
                + ((TextView) row.findViewById(com.seltaza.igas.R.id.item_meter_type_tv)).getText());
        // Picking row 1 opens the charge page for that meter, shown as IOT9001.
        meters.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(IOTChargeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("IOT9001", shown(Robolectric.buildActivity(IOTChargeActivity.class, started).setup().get(), com.seltaza.igas.R.id.buy_iot_meter_no_tv));

        // Same MainActivity and view: the click reads the signed-in user when it happens, and lisi
        // has no IoT meter.
        login("lisi");
        iotItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt text is the same message ToolUtils builds for this menu type.
        assertEquals(ToolUtils.getMeterStr(MenuTypeEnum.E_IOT_CHARGE), shadowOf(prompt).getMessage());
        assertReaches(main, prompt.getButton(AlertDialog.BUTTON_POSITIVE), Constants.R_GAS_QUERY_METER);
    }
}
