package com.seltaza.igas.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.activity.CaptureActivity;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.WorkOrderBean;
import com.seltaza.igas.ui.activity.StaffRecognitionActivity;
import com.seltaza.igas.ui.activity.WorkOrderApplyActivity;
import com.seltaza.igas.ui.activity.WorkOrderListActivity;
import com.seltaza.igas.ui.frament.WorkOrderFragment;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.SelectView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.seltaza.igas.ui.WebPagesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff recognition, the work-order list and its apply page, and the filter view. */
public class WorkOrderStaffTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent route(String path) {
        ARouter.getInstance().build(path).navigation(app);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Scans text with the scanner stand-in and hands its answer back to the staff page. */
    private void scan(StaffRecognitionActivity page, String text) throws Exception {
        idle();
        page.findViewById(R.id.recognise_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(22, request.requestCode);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        View root = scanner.findViewById(android.R.id.content);
        find(root, EditText.class, null).setText(text);
        find(root, Button.class, "确定").performClick();
        shadowOf(page).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private void idle() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    @Test
    public void staffIsFoundOrNot() throws Exception {
        final StaffRecognitionActivity page = Robolectric.buildActivity(StaffRecognitionActivity.class, route(Constants.R_COMMON_EMPLOYEEINFO)).setup().get();
        scan(page, "https://staff.example/card?ownership=RQHG&systemCode=E9999");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未查询到该员工信息，请谨防上当受骗".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.staff_info_rl).getVisibility());
        scan(page, "not a staff card");
        assertEquals(page.getString(R.string.tip_qrcode_error), ShadowToast.getTextOfLatestToast());

        scan(page, "https://staff.example/card?ownership=RQHG&systemCode=E1001");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.staff_info_rl).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.official_qrcode_rl).getVisibility());
        assertEquals("E1001王师傅男城区抢修班", text(page, R.id.no_value_tv) + text(page, R.id.name_value_tv)
                + text(page, R.id.gender_value_tv) + text(page, R.id.part_value_tv));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The contents of the listed orders of the tab with this state. */
    private static List<String> orders(WorkOrderListActivity page, String state) {
        List<String> contents = new ArrayList<>();
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkOrderFragment && state.equals(f.getArguments().getString("state"))) {
                ListView list = f.getView().findViewById(R.id.work_order_lv);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    contents.add(((WorkOrderBean) list.getAdapter().getItem(i)).getContent());
                }
            }
        }
        return contents;
    }

    private void waitOrders(final WorkOrderListActivity page, final String state, final String... contents) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders(page, state).equals(java.util.Arrays.asList(contents));
            }
        });
    }

    /** Picks the row in the picker dialog now showing. */
    private void pick(int row) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) find(picker.getWindow().getDecorView(), ListView.class, null)).setItemChecked(row, true);
        find(picker.getWindow().getDecorView(), Button.class, "确定").performClick();
    }

    @Test
    public void workOrdersListedAndApplied() throws Exception {
        login("zhangsan");
        final WorkOrderListActivity list = Robolectric.buildActivity(WorkOrderListActivity.class, route(Constants.R_WORK_ORDER)).setup().get();
        waitOrders(list, "0", "灶具打不着火");
        waitOrders(list, "1", "预约周末安检");
        TextView doing = list.findViewById(R.id.gas_use_day_use_tv), done = list.findViewById(R.id.gas_use_month_tv);
        done.performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) list.findViewById(R.id.gasViewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, list.findViewById(R.id.month_use_bg_view).getVisibility());
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.gasViewpager)).setCurrentItem(0); // a swipe back
        assertEquals(list.getResources().getColor(R.color.app_color_theme), doing.getCurrentTextColor());
        assertEquals(View.GONE, list.findViewById(R.id.month_use_bg_view).getVisibility());

        idle();
        list.findViewById(R.id.qmui_topbar_item_right_share).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(11, request.requestCode);
        final WorkOrderApplyActivity apply = Robolectric.buildActivity(WorkOrderApplyActivity.class, request.intent).setup().get();
        Button submit = apply.findViewById(R.id.qmui_topbar_item_right_share);
        apply.findViewById(R.id.userNoRl).performClick();
        pick(1); // M1002
        assertEquals("1001002", text(apply, R.id.userNoTv));
        assertEquals("张*", text(apply, R.id.user_name_tv));
        idle();
        apply.findViewById(R.id.work_order_type_rl).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && find(d.getWindow().getDecorView(), ListView.class, null) != null;
            }
        });
        pick(0);
        assertEquals("燃气报修", text(apply, R.id.meter_type_desc_tv));
        ((EditText) apply.findViewById(R.id.contact_person)).setText("张三");
        ((EditText) apply.findViewById(R.id.contact_phone)).setText("13800000001");
        ((EditText) apply.findViewById(R.id.address)).setText("城东区幸福路1号2栋202");
        assertFalse(submit.isEnabled());
        ((EditText) apply.findViewById(R.id.content)).setText("热水器漏气");
        assertTrue(submit.isEnabled());

        // a photo for the order
        final GridView pics = apply.findViewById(R.id.fb_pics_gv);
        ShadowActivity.IntentForResult camera = WebPagesTest.choosePhoto(apply, new Runnable() {
            @Override
            public void run() {
                pics.performItemClick(null, 0, 0);
            }
        }, R.id.take_photo_btn);
        WebPagesTest.takePhoto(camera.intent);
        shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pics.getAdapter().getCount() == 2;
            }
        });
        assertEquals(pics.getAdapter().getItem(0), server.data().getJSONArray("uploads").getJSONObject(0).getString("imageUrl"));

        submit.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apply.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertEquals(pics.getAdapter().getItem(0), server.find("workOrders", "content", "热水器漏气").getString("pics"));
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitOrders(list, "0", "热水器漏气", "灶具打不着火");
    }

    @Test
    public void applyWithoutMeterLeadsToBinding() throws Exception {
        ToolUtils.clearLoginInfo();
        WorkOrderListActivity list = Robolectric.buildActivity(WorkOrderListActivity.class, route(Constants.R_WORK_ORDER)).setup().get();
        list.findViewById(R.id.qmui_topbar_item_right_share).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ToolUtils.getMeterStr(com.seltaza.igas.enums.MenuTypeEnum.E_SERVICE_DECLARE), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals("com.seltaza.igas.ui.activity.BindMeterActivity", bind.getComponent().getClassName());
        assertEquals(com.seltaza.igas.enums.MenuTypeEnum.E_SERVICE_DECLARE, bind.getSerializableExtra("menuType"));
    }

    @Test
    public void filterViewSearchesAndResets() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectView view = new SelectView(host, null);
        host.setContentView(view);
        final String[] got = new String[4];
        view.setOnSearchListener(new SelectView.OnSearchListener() {
            @Override
            public void onSearch(String userNo, String userName, String address, String type) {
                got[0] = userNo;
                got[1] = userName;
                got[2] = address;
                got[3] = type;
            }
        });
        ((EditText) view.findViewById(R.id.userno_et)).setText(" 1001003 ");
        ((EditText) view.findViewById(R.id.username_et)).setText("张三");
        ((EditText) view.findViewById(R.id.address_et)).setText("幸福路");
        GridView types = view.findViewById(R.id.option_business_type_gv);
        types.performItemClick(null, 3, 3);
        view.findViewById(R.id.sure_btn).performClick();
        assertEquals("1001003|张三|幸福路|03", got[0] + "|" + got[1] + "|" + got[2] + "|" + got[3]);
        assertEquals(View.GONE, view.getVisibility());

        view.setVisibility(View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.findViewById(R.id.restore_btn).performClick();
        assertEquals("", ((EditText) view.findViewById(R.id.userno_et)).getText().toString());
        assertEquals(GridView.INVALID_POSITION, types.getCheckedItemPosition());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.findViewById(R.id.sure_btn).performClick();
        assertEquals("|||", got[0] + "|" + got[1] + "|" + got[2] + "|" + got[3]);
        view.setVisibility(View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view.findViewById(R.id.meter_select).performClick();
        assertEquals(View.GONE, view.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's click debouncer re-enables on the main looper
    }
}
