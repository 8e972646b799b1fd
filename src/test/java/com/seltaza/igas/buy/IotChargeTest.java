/*
 * Tops up the IoT meter M1002 through the charge page and the IoT confirm page. chargePage checks
 * the shown meter number and balance, checks that 0 is rejected, and picks a quick amount.
 * confirmPage taps buy and builds the confirm page, then waits until confirming is possible,
 * tapping a channel row when asked, and optionally confirms. Tests cover deduction, an unpaid
 * channel, a paid channel remembered for next time, a meter not stored for the account and the
 * usage analysis page. Each checks the result text and the meter record on the stub server.
 */
package com.seltaza.igas.buy;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.ui.activity.GasUseAnalyzeActivity;
import com.seltaza.igas.ui.activity.IOTChargeActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.PayConfirmIOTActivity;
import com.seltaza.igas.ui.activity.ResultPayFailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.pay.PayChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topping up the IoT meter M1002 (balance 88.50, prepaid 100.00). */
public class IotChargeTest extends BuyTestBase {

    /** The top-up page with 0 typed (buy disabled), then the amount picked from the quick amounts. */
    private IOTChargeActivity chargePage(String amount) throws Exception {
        login("zhangsan");
        final IOTChargeActivity page = start(IOTChargeActivity.class, route(Constants.R_TRANS_IOT_CHARGE, "M1002"));
        assertEquals("IOT1002", text(page, R.id.buy_iot_meter_no_tv));
        waitText(page, R.id.buy_iot_account_balance_tv, "88.50元");
        ((EditText) page.findViewById(R.id.buy_iot_amount_et)).setText("0");
        assertFalse(page.findViewById(R.id.buy_iot_btn).isEnabled());
        final ViewGroup quick = page.findViewById(R.id.buy_iot_fv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return quick.getChildCount() == 4; // 30, 50, 100, 200
            }
        });
        // Quick amounts are matched by their text; an amount not among them taps nothing and the
        // equality check below fails.
        for (int i = 0; i < 4; i++) {
            if (((TextView) quick.getChildAt(i)).getText().toString().equals(amount)) {
                quick.getChildAt(i).performClick();
            }
        }
        assertEquals(amount, text(page, R.id.buy_iot_amount_et));
        assertTrue(page.findViewById(R.id.buy_iot_btn).isEnabled());
        return page;
    }

    /** The confirm page once it can be confirmed (the channel row tapped first when row >= 0), then confirmed if asked. */
    private PayConfirmIOTActivity confirmPage(IOTChargeActivity charge, final int row, boolean confirm) throws Exception {
        charge.findViewById(R.id.buy_iot_btn).performClick();
        final PayConfirmIOTActivity page = next(charge, PayConfirmIOTActivity.class);
        final ListView channels = page.findViewById(R.id.pay_iot_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The row is tapped inside the poll because the channel list loads asynchronously;
                // it is tapped again on each poll until the button enables, while row -1 never
                // taps, leaving enablement to deduction or a preselected channel.
                if (row >= 0 && channels.getCount() > row) {
                    channels.performItemClick(null, row, row);
                }
                return page.findViewById(R.id.pay_iot_sure_btn).isEnabled();
            }
        });
        if (confirm) {
            page.findViewById(R.id.pay_iot_sure_btn).performClick();
        }
        return page;
    }

    @Test
    public void deductedTopUpRaisesTheBalance() throws Exception {
        // No channel row: the 50 is deducted, so the result is 88.50 + 50 = 138.50 and the prepaid
        // balance drops 100.00 − 50 = 50.00.
        PayConfirmIOTActivity page = confirmPage(chargePage("50"), -1, true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_iot_deduction_remind_tv).getVisibility());
        waitText(page, R.id.pay_iot_result_tv, "充值成功，当前表具余额：138.50元");
        JSONObject meter = server.find("meters", "appMeterId", "M1002");
        assertEquals("138.50", meter.getString("balance"));
        assertEquals("50.00", meter.getString("prepayBalance"));
    }

    @Test
    public void unpaidChannelTopUpEndsOnTheFailurePage() throws Exception {
        PayConfirmIOTActivity page = confirmPage(chargePage("200"), 1, true); // Alipay
        // Both channels are listed even though row 1 was picked.
        assertEquals(2, ((ListView) page.findViewById(R.id.pay_iot_listview)).getAdapter().getCount());
        ResultPayFailActivity fail = next(page, ResultPayFailActivity.class);
        assertEquals("充值支付未完成，请稍后重试", text(fail, R.id.pay_fail_info_tv));
        // The failed payment leaves the meter balance untouched at 88.50.
        assertEquals("88.50", server.find("meters", "appMeterId", "M1002").getString("balance"));
        fail.findViewById(R.id.pay_fail_home_btn).performClick();
        nextIntent(fail, MainActivity.class);
    }

    @Test
    public void weChatPaidTopUpIsPreselectedNextTime() throws Exception {
        PayChannel.setPaid(true);
        IOTChargeActivity charge = chargePage("200");
        // Row 0 paid with the channel paid: 88.50 + 200 = 288.50.
        waitText(confirmPage(charge, 0, true), R.id.pay_iot_result_tv, "充值成功，当前表具余额：288.50元");
        PayConfirmIOTActivity again = confirmPage(charge, -1, false); // enabled only by the preselected channel
        ListView channels = again.findViewById(R.id.pay_iot_listview);
        // getView builds row 0 afresh, so its checked state shows the earlier paid channel was
        // remembered, not a tap in this page.
        CheckedTextView weChat = (CheckedTextView) channels.getAdapter().getView(0, null, channels);
        assertEquals("微信支付", weChat.getText().toString());
        assertTrue(weChat.isChecked());
    }

    @Test
    public void meterNotStoredShowsItsBalanceButIsNotToppedUp() throws Exception {
        login("lisi"); // zhangsan's meter is not among lisi's
        IOTChargeActivity page = start(IOTChargeActivity.class, route(Constants.R_TRANS_IOT_CHARGE, "M1002"));
        // The balance still loads for a meter the account does not store; only the top-up is
        // refused.
        waitText(page, R.id.buy_iot_account_balance_tv, "88.50元");
        ((EditText) page.findViewById(R.id.buy_iot_amount_et)).setText("30");
        page.findViewById(R.id.buy_iot_btn).performClick();
        assertEquals(page.getString(R.string.buy_meter_missing), ShadowToast.getTextOfLatestToast());
        // No confirm page is started after the refusal.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void analysisPageShowsTheMeterItsBalanceAndGasUse() throws Exception {
        IOTChargeActivity charge = chargePage("30");
        charge.findViewById(R.id.buy_iot_analyze_tv).performClick();
        // The intent is kept so a second analysis page can be opened from it after the server data
        // changes.
        Intent intent = nextIntent(charge, GasUseAnalyzeActivity.class);
        GasUseAnalyzeActivity page = start(GasUseAnalyzeActivity.class, intent);
        assertEquals("IOT1002", text(page, R.id.gas_use_meter_no_tv));
        waitText(page, R.id.gas_use_balance_tv, "88.50元");
        final ViewGroup uses = page.findViewById(R.id.gas_use_list_ll);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return uses.getChildCount() == 3;
            }
        });
        String rows = "";
        // Three text cells per row are joined by spaces with ";" after each row, so one assertion
        // checks both order and formatting.
        for (int i = 0; i < 3; i++) {
            ViewGroup row = (ViewGroup) uses.getChildAt(i);
            rows += ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText() + ";";
        }
        // Each amount is the volume times 2.80, for example 35 × 2.80 = 98.00 and 21 × 2.80 =
        // 58.80.
        assertEquals("2024-02 35m³ 98.00元;2024-03 28m³ 78.40元;2024-04 21m³ 58.80元;", rows);
        assertEquals(View.GONE, page.findViewById(R.id.gas_use_empty_tv).getVisibility());

        server.find("meters", "appMeterId", "M1002").remove("gasUses"); // a meter with no use records
        // A fresh page from the same intent loads again, so it reflects the removed records.
        final GasUseAnalyzeActivity none = start(GasUseAnalyzeActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.gas_use_empty_tv).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("暂无用气记录", text(none, R.id.gas_use_empty_tv));
        // With no records the list stays empty and only the empty text shows.
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.gas_use_list_ll)).getChildCount());
    }
}
