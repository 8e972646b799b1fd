package com.seltaza.igas.ui.frament;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.SysNoticeBean;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.NoticeListActivity;
import com.seltaza.igas.ui.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        assertEquals(path, postcard.getDestination().getName(), started == null ? null : started.getComponent().getClassName());
        return started;
    }

    @Test
    public void homeTabHandlersReachTheirPages() throws Exception {
        login("zhangsan");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.getVersionInfo() != null;
            }
        });
        assertEquals("2.5.0", main.getVersionInfo().getVersionName());

        FirstFrament home = (FirstFrament) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());
        for (View hidden : new View[]{home.unWriteBtn, home.mallRl, home.recommendServiceRl, home.convenientServiceRl, home.viewFlipper}) {
            assertEquals(View.GONE, hidden.getVisibility());
        }
        assertEquals(1, home.homeBanner.getChildCount());

        // the services, four to a page, one dot per page
        MenuTypeEnum[] menus = MenuTypeEnum.values();
        assertEquals(2, home.vp.getAdapter().getCount());
        assertEquals(2, home.mDotList.getChildCount());
        ViewGroup firstPage = (ViewGroup) home.vp.getChildAt(0);
        assertEquals(4, firstPage.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(menus[i].getTitle(), ((TextView) firstPage.getChildAt(i)).getText().toString());
            assertReaches(main, firstPage.getChildAt(i), menus[i].getPath());
        }
        home.vp.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        int theme = main.getResources().getColor(com.seltaza.igas.R.color.app_color_theme);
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
                return lv.getAdapter().getCount() == 1;
            }
        });
        View row = lv.getAdapter().getView(0, null, lv);
        String shown = "";
        for (int id : new int[]{com.seltaza.igas.R.id.item_message_title_tv, com.seltaza.igas.R.id.item_message_content_tv, com.seltaza.igas.R.id.item_message_time_tv}) {
            shown += ((TextView) row.findViewById(id)).getText() + "|";
        }
        assertEquals("停气通知|5月10日城东区管网检修停气|2024-05-05 09:00:00|", shown);
        lv.performItemClick(row, 0, 0);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        SysNoticeBean notice = (SysNoticeBean) web.getSerializableExtra("sysNoticeBean");
        assertEquals("https://news.example/notice/1001.html|停气通知|1|停气通知|" + server.url() + "files/notice1001.png",
                web.getStringExtra("url") + "|" + web.getStringExtra("titleName") + "|" + web.getStringExtra("shareType") + "|"
                        + notice.getTitle() + "|" + notice.getIconUrl());
    }
}
