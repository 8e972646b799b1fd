/*
 * Drives the Bluetooth reader flows of the card read and write utilities end to end, using a
 * simulated reader device and an SLE4442 card on a Robolectric-built RF test page. The read
 * callback stores its result in the read field, and the write callback stores its message in
 * written; the waitFor conditions check these fields. The first test reads and then writes the
 * same inserted card, so the write starts from the balance the read reported and from an order
 * placed in the server data beforehand. The second test covers the search-timeout retry branch and
 * the Bluetooth-off cancel branch of the same dialog.
 */
package com.seltaza.igas.iccard.ui;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garbebex.nfcardsdk.util.HexSupport;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.ReadCardUtil;
import com.seltaza.igas.iccard.WriteCardUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.card.BluetoothReaderDevice;
import stub.card.CardSimulator;
import stub.card.Sle4442Card;
import test.TestRFActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Bluetooth reader flows of ReadCardUtil / WriteCardUtil, from a page, through their dialog. */
public class BluetoothDialogTest extends AppTest {
    /**
     * Set only by readCallback and null at the start of each test, so read being non-null means a
     * read in this test has finished.
     */
    private ReadCardMessResult read;
    private String written;

    /**
     * Only success is overridden, so a failed read leaves read null and the wait that follows gets
     * no result.
     */
    private final ReadCardUtil.CardResultCallback readCallback = new ReadCardUtil.CardResultCallback() {
        public void success(ReadCardMessResult messResult) { read = messResult; }
    };

    @Test
    public void readAndWriteThroughTheReader() throws Exception {
        TestRFActivity page = Robolectric.buildActivity(TestRFActivity.class).setup().get();
        // The reader is put in range before showDialog, so the dialog's search can find it.
        BluetoothReaderDevice.inRange("WQ-0001", false);
        Sle4442Card card = CardSimulator.plainSle4442();
        // Kept in a local so the bytes the write puts on the card can be checked later in card.mz.
        CardSimulator.insert(card);

        ReadCardUtil readUtil = new ReadCardUtil();
        readUtil.setResultCallback(readCallback);
        // The meter, factory and company codes here are the same ones the write params set below,
        // so both flows address the same card and order.
        readUtil.showDialog(page, CardUtil.getCardReader(page, null), ICCardTypeEnum.C4442, new ReadCardParam(null, null, "M1001", "GC01", "RQHG0101"));
        // Captured right after showDialog and before the wait, so the later isShowing check refers
        // to this read's dialog.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return read != null; }
        });
        // Card number and remaining amount are joined so one assertion checks both; 50.00 is the
        // balance the write later adds 30 to.
        assertEquals("3201000001 50.00", read.getCardNo() + " " + read.getMeterRemainAmt());
        assertFalse(dialog.isShowing());

        // The same JSONObject is added to the server's orders, so writeState set by the write flow
        // can be read back from this variable.
        JSONObject order = JSON.parseObject("{transactionBatchNum:'T1001',appMeterId:'M1001',purchaseGas:'30',payState:'1'}");
        server.data().getJSONArray("orders").add(order);
        WriteCardPageParams params = new WriteCardPageParams();
        params.setIcCardType(ICCardTypeEnum.C4442);
        params.setTransactionBatchNum("T1001");
        params.setAppMeterId("M1001");
        params.setCompanyCode("RQHG0101");
        params.setFactoryCode("GC01");
        WriteCardUtil writeUtil = new WriteCardUtil();
        writeUtil.setResultCallback(new WriteCardUtil.WriteCallback() {
            public void success(String message) { written = message; }
        });
        writeUtil.showDialog(page, CardUtil.getCardReader(page, null), params);
        // Checked straight after showDialog and before waiting, so it sees the in-progress message
        // while the write is still running.
        assertEquals("正在写卡，请勿拔出卡片...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.card_read_msg_tv)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return written != null; }
        });
        assertEquals("写卡成功", written);
        assertEquals("00001F400004", HexSupport.toHexFromBytes(card.mz, 0x26, 6)); // 50.00 + 30, 4th purchase
        // The write flow records its outcome on the very order object added above.
        assertEquals("1", order.getString("writeState"));
    }

    @Test
    public void searchFindingNoReaderOffersRetryAndCancel() throws Exception {
        // Bluetooth is enabled but no reader is in range, so the search runs and ends without
        // finding a reader.
        TestRFActivity page = Robolectric.buildActivity(TestRFActivity.class).setup().get();
        ((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setEnabled(true);
        CardSimulator.insert(CardSimulator.plainSle4442());
        ReadCardUtil readUtil = new ReadCardUtil();
        readUtil.setResultCallback(readCallback);
        // An empty ReadCardParam is enough here, because only the search outcome and the card
        // number are checked.
        readUtil.showDialog(page, CardUtil.getCardReader(page, null), ICCardTypeEnum.C4442, new ReadCardParam());
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final TextView msg = dialog.findViewById(R.id.card_read_msg_tv);
        final Button retry = dialog.findViewById(R.id.card_read_retry_btn);
        // The test waits for the retry button to become enabled, which marks the end of the
        // search.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return retry.isEnabled(); }
        });
        assertEquals(page.getString(R.string.search_time_out), msg.getText().toString());
        assertEquals("重试", retry.getText().toString());
        // Once the search has ended, cancel is visible next to retry.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.card_read_cancel_v).getVisibility());

        // the reader switched on: retry searches again and reads
        BluetoothReaderDevice.inRange("WQ-0001", false);
        // Clicking retry hides cancel again while the new search runs, as the next assertion
        // checks.
        retry.performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.card_read_cancel_v).getVisibility());
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return read != null; }
        });
        // read was still null before this point, so this card number comes from the retried
        // search.
        assertEquals("3201000001", read.getCardNo());

        // Bluetooth off: the dialog says so; cancel closes it
        ((ShadowBluetoothAdapter) Shadow.extract(BluetoothAdapter.getDefaultAdapter())).setEnabled(false);
        // The same readUtil is reused, and showDialog opens a second dialog that is checked on its
        // own.
        readUtil.showDialog(page, CardUtil.getCardReader(page, null), ICCardTypeEnum.C4442, new ReadCardParam());
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.bt_not_enable), ((TextView) second.findViewById(R.id.card_read_msg_tv)).getText().toString());
        // idled around the click: ButterKnife's click debounce is reset by a post to the (attached) view
        shadowOf(Looper.getMainLooper()).idle();
        second.findViewById(R.id.card_read_cancel_v).performClick();
        // Idling after the click runs the work the click posted, so the dismissal has happened
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }
}
