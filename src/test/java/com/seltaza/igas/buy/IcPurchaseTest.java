/*
 * Drives IC card gas purchases end to end. The read page finds a simulated card over phone NFC,
 * and the purchase page checks the typed amount against the card's maximum. The confirm page
 * either deducts from the meter balance or pays through the stub channel, and the write page puts
 * the purchase on the card. order and write wrap the shared read–type–confirm and write–result
 * paths. Tests then check the card image, the stub server's orders and meters, and the refusals
 * for a meter not stored for the account, an unknown card type and a missing reservation. State
 * shared across steps is the card inserted into CardSimulator and the server's data, both changed
 * by the flows.
 */
package com.seltaza.igas.buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garbebex.nfcardsdk.util.HexSupport;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.ui.activity.BuyGasICActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.PayConfirmICActivity;
import com.seltaza.igas.ui.activity.ReadCardActivity;
import com.seltaza.igas.ui.activity.ResultPayFailActivity;
import com.seltaza.igas.ui.activity.ResultWriteSuccessActivity;
import com.seltaza.igas.ui.activity.ServiceTelActivity;
import com.seltaza.igas.ui.activity.WebviewActivity;
import com.seltaza.igas.ui.activity.WriteCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.card.CardSimulator;
import stub.card.Sle4442Card;
import stub.pay.PayChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying gas for an IC card meter, the card read and written by phone NFC on the simulated card. */
public class IcPurchaseTest extends BuyTestBase {

    /** The amount on the simulated card (offset 0x26, hundredths). */
    private static long amountOn(Sle4442Card card) {
        // Four bytes from offset 0x26 become a hex string parsed base 16; for example bytes 00 00
        // 13 88 give 0x1388 = 5000, that is 50.00.
        return Long.parseLong(HexSupport.toHexFromBytes(card.mz, 0x26, 4), 16);
    }

    /** Picks phone NFC in the read-ways dialog the page shows, then taps the simulated card. */
    private static void tapCard(ActivityController<? extends Activity> page) throws Exception {
        // The read-ways dialog appears asynchronously after the read button; requiring it to be
        // showing and to contain the NFC option keeps an older dialog from matching.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.nfc_way_rl) != null;
            }
        });
        Dialog ways = ShadowDialog.getLatestDialog();
        // Choosing NFC and then OK makes the page arm NFC; the shadow adapter keeps the pending
        // intent the page registered.
        ways.findViewById(R.id.nfc_way_rl).performClick();
        ways.findViewById(R.id.ok_btn).performClick();
        // The saved intent inside that pending intent is what the system would deliver on a tag;
        // delivering it through newIntent with the simulated tag stands in for holding the card to
        // the phone.
        Intent tag = shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(page.get())).getIntent()).getSavedIntent();
        page.newIntent(tag.putExtra(NfcAdapter.EXTRA_TAG, CardSimulator.tag()));
    }

    /** From the home tab's IC卡购气 (the user's one IC meter) to the pay-confirm page: the card read, the amount typed (over the maximum first) and ordered. */
    private PayConfirmICActivity order(String account, Sle4442Card card, String max, String amount) throws Exception {
        login(account);
        // The card is inserted before the read page exists, so whatever tag the page is handed
        // later reads this card's memory.
        CardSimulator.insert(card);
        // NFC hardware is declared before the read page is built, so the page and tapCard can
        // obtain a default adapter; the feature flag and enabled state then follow on that
        // adapter.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // homeMenu(0) returns the intent of the first home service, the IC purchase entry for the
        // account's one IC meter.
        ActivityController<ReadCardActivity> read = Robolectric.buildActivity(ReadCardActivity.class, homeMenu(0)).setup();
        shadowOf(read.get().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(read.get())).setEnabled(true);
        read.get().findViewById(R.id.act_read_card_btn).performClick();
        tapCard(read);
        BuyGasICActivity buy = next(read.get(), BuyGasICActivity.class);
        EditText amountEt = buy.findViewById(R.id.buy_gas_amount_et);
        // One over the maximum, for example max "300" gives "301", must leave the buy button
        // disabled; checking this before typing the valid amount shows the limit is taken from the
        // card read.
        amountEt.setText(String.valueOf(Integer.parseInt(max) + 1));
        assertFalse(buy.findViewById(R.id.buy_gas_btn).isEnabled());
        amountEt.setText(amount);
        assertTrue(buy.findViewById(R.id.buy_gas_btn).isEnabled());
        buy.findViewById(R.id.buy_gas_btn).performClick();
        return next(buy, PayConfirmICActivity.class);
    }

    /** Writes the card on the write page the intent opens; the result page opens. */
    private ResultWriteSuccessActivity write(Intent writeIntent) throws Exception {
        // The write page is built from the given intent, so both the confirm page and the home
        // page's unwritten-order button can lead here.
        ActivityController<WriteCardActivity> write = Robolectric.buildActivity(WriteCardActivity.class, writeIntent).setup();
        tapCard(write);
        // Only the success result page is accepted; a write that ends elsewhere fails in
        // nextIntent's class check.
        return next(write.get(), ResultWriteSuccessActivity.class);
    }

    @Test
    public void deductionPurchaseQuitWriteAndFinishFromHome() throws Exception {
        Sle4442Card card = CardSimulator.plainSle4442();
        long before = amountOn(card);
        // The first account's meter, with max 300 and 100 m³ ordered, is settled by deduction from
        // the meter balance.
        PayConfirmICActivity confirm = order("zhangsan", card, "300", "100");
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.pay_confirm_deduction_remind_tv).getVisibility());
        // Should-pay of 0.00 together with the visible reminder means no channel payment is needed
        // before confirming.
        assertEquals("0.00元", text(confirm, R.id.pay_confirm_should_pay_tv));
        confirm.findViewById(R.id.pay_confirm_sure_btn).performClick();
        WriteCardActivity write = next(confirm, WriteCardActivity.class);

        // leaving the write page asks first; cancel stays, confirm goes home
        write.onBackPressed();
        // Back shows the quit dialog; dialogAction(0) returns its message and taps the first
        // action, which leaves the page open.
        assertEquals(write.getString(R.string.write_quit_tip), dialogAction(0));
        assertFalse(write.isFinishing());
        write.onBackPressed();
        // The second tap on the same prompt confirms leaving, which finishes the write page and
        // starts the home page.
        dialogAction(1);
        assertTrue(write.isFinishing());
        final MainActivity main = next(write, MainActivity.class);
        // The unwrite button only appears once home has loaded the paid order that is still
        // unwritten.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.unwrite_btn).getVisibility() == View.VISIBLE;
            }
        });
        main.findViewById(R.id.unwrite_btn).performClick();
        // Writing resumes from home, through the same write helper as a direct purchase.
        ResultWriteSuccessActivity done = write(nextIntent(main, WriteCardActivity.class));
        assertEquals("写卡成功", text(done, R.id.pay_success_info_black_tv));
        done.findViewById(R.id.pay_success_blue_btn).performClick();
        nextIntent(done, MainActivity.class);

        assertEquals(before + 10000, amountOn(card)); // 100 m³ in hundredths
        JSONObject order = server.data().getJSONArray("orders").getJSONObject(0);
        // writeState "1" on the server's order marks the card write as done.
        assertEquals("1", order.getString("writeState"));
        assertEquals("220.00", server.find("meters", "appMeterId", "M1001").getString("balance")); // 500 - 100 m³ x 2.80
    }

    @Test
    public void channelPaymentUnpaidFailsAndThenPaidIsWritten() throws Exception {
        Sle4442Card card = CardSimulator.encryptedSle4442();
        long before = amountOn(card);
        // The second account's encrypted card, max 2000 and 50 ordered, needs a channel payment.
        PayConfirmICActivity confirm = order("lisi", card, "2000", "50");
        assertEquals("50.00元", text(confirm, R.id.pay_confirm_should_pay_tv));
        final ListView channels = confirm.findViewById(R.id.pay_confirm_listview);
        // Channels load asynchronously; two rows must be present before row 0 can be tapped.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return channels.getAdapter().getCount() == 2;
            }
        });
        channels.performItemClick(null, 0, 0);
        confirm.findViewById(R.id.pay_confirm_sure_btn).performClick();
        // With the channel unpaid, confirming leads to the failure page instead of the write page.
        ResultPayFailActivity fail = next(confirm, ResultPayFailActivity.class);
        assertEquals(confirm.getString(R.string.buy_gas_pay_fail), text(fail, R.id.pay_fail_info_tv));

        // the same order, now paid by the channel
        PayChannel.setPaid(true);
        // Confirming again on the same page after the channel reports paid leads to writing.
        confirm.findViewById(R.id.pay_confirm_sure_btn).performClick();
        write(nextIntent(confirm, WriteCardActivity.class));
        // A single order after the failed and the successful attempt shows the retry reused the
        // order rather than creating another.
        assertEquals(1, server.data().getJSONArray("orders").size());
        assertEquals("1", server.data().getJSONArray("orders").getJSONObject(0).getString("writeState"));
        assertEquals(before + 5000, amountOn(card)); // 50 元 in hundredths
    }

    @Test
    public void meterNoLongerStoredIsNotOrdered() throws Exception {
        login("lisi"); // the purchase page was opened for zhangsan's meter
        ReadCardMessResult read = new ReadCardMessResult();
        // A read result with card type "12" and max "300" is built by hand, so the purchase page
        // opens without a card read.
        read.setCardLx("12");
        read.setMaxPurchaseGas("300");
        BuyGasICActivity buy = start(BuyGasICActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyGasICActivity.class)
                .putExtra("appMeterId", "M1001").putExtra("read_card_result", read));
        ((EditText) buy.findViewById(R.id.buy_gas_amount_et)).setText("100");
        buy.findViewById(R.id.buy_gas_btn).performClick();
        // The page refuses the meter not stored for the logged-in account with a toast and does
        // not move on.
        assertEquals(buy.getString(R.string.buy_meter_missing), ShadowToast.getTextOfLatestToast());
        // No order reaches the server for the refused meter.
        assertEquals(0, server.data().getJSONArray("orders").size());
    }

    @Test
    public void readPageChecksTypeAndReservationAndOffersServiceTel() throws Exception {
        // An icType the app does not know makes the read button stop with a configuration toast
        // before any card read.
        server.find("meters", "appMeterId", "M2001").put("icType", "9999");
        login("lisi");
        ReadCardActivity unknown = start(ReadCardActivity.class, route(Constants.R_TRANS_EIC_BUY, "M2001"));
        unknown.findViewById(R.id.act_read_card_btn).performClick();
        assertEquals(unknown.getString(R.string.ic_config_wrong), ShadowToast.getTextOfLatestToast());

        login("zhangsan");
        // A reserveFlag of "0" on the meter makes the read button show the reservation dialog
        // instead of reading.
        server.find("meters", "appMeterId", "M1001").put("reserveFlag", "0");
        ReadCardActivity read = start(ReadCardActivity.class, route(Constants.R_TRANS_EIC_BUY, "M1001"));
        read.findViewById(R.id.act_read_card_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof QMUIDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Action 1 of the reservation dialog opens the web page for the reservation check,
        // carrying its url as an extra.
        assertEquals(read.getString(R.string.reserve_tip), dialogAction(1));
        Intent web = shadowOf(read).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://reserve.example/ntcj/check.html", web.getStringExtra("url"));

        // The warning text opens the service telephone page.
        read.findViewById(R.id.act_read_card_warning_tv).performClick();
        ServiceTelActivity tel = next(read, ServiceTelActivity.class);
        // The number loads asynchronously, so the wait precedes the tap.
        waitText(tel, R.id.service_tel_tv, "400-800-0001");
        tel.findViewById(R.id.service_tel_tv).performClick();
        // Tapping the number starts a dial intent with a tel: URI of that number, not a direct
        // call.
        Intent dial = shadowOf(tel).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0001", dial.getDataString());
    }
}
