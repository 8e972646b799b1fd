/*
 * Opens each test page and presses its buttons, checking the results through the server's recorded
 * card reads, the dialogs the pages show, and the text their custom views draw. The Bluetooth, RF
 * and NFC flows finish asynchronously, so waitForRead and waitForClosed wrap waitFor conditions
 * for them. The reader pages use a simulated Bluetooth reader and inserted cards. The NFC page
 * receives its tag through an intent delivered with the activity controller. The demo page is
 * checked by recording canvas text and by stepping the main looper's clock.
 */
package com.seltaza.igas.iccard.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortalor.progressbarwidthnumber.HorizontalProgressBarWithNumber;
import com.nortalor.progressbarwidthnumber.RoundProgressBarWidthNumber;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.ui.activity.TestReadCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.card.BluetoothReaderDevice;
import stub.card.CardSimulator;
import test.TestActivity;
import test.TestRFActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each test page doing its buttons' job. */
public class TestPagesTest extends AppTest {

    /**
     * Only the last entry of "cardReads" is compared, so an earlier read of another card does not
     * end the wait; the list is null or empty until the first read is recorded.
     */
    private void waitForRead(final String cardNo) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                JSONArray reads = server.data().getJSONArray("cardReads");
                // For example, after reads of 3201000003 and then 3201000004, only a wait for
                // 3201000004 ends.
                return reads != null && !reads.isEmpty() && cardNo.equals(((JSONObject) reads.get(reads.size() - 1)).getString("cardNo"));
            }
        });
    }

    private void waitForClosed(final Dialog dialog) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !dialog.isShowing(); }
        });
    }

    @Test
    public void readerTestPagesReadTheirCards() throws Exception {
        BluetoothReaderDevice.inRange("WQ-0001", false);
        // The reader and the card are set up before the page is created, so the page's first read
        // can find both.
        CardSimulator.insert(CardSimulator.at88sc102());
        // This is the app package's TestActivity, which is a different class from the imported
        // test.TestActivity.
        Activity aa = Robolectric.buildActivity(com.seltaza.igas.TestActivity.class).setup().get();
        // no location permission: asks for it
        aa.findViewById(R.id.aatest_read_btn).performClick();
        // Without location permission, the button only shows this toast and no read starts.
        assertEquals(aa.getString(R.string.enable_location_permission), ShadowToast.getTextOfLatestToast());
        // Both the coarse and the fine permission are granted, so the second press goes on to
        // read.
        shadowOf(aa.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        aa.findViewById(R.id.aatest_read_btn).performClick();
        waitForRead("3201000003");
        // The read dialog has to close before the write button is pressed, so the write flow
        // starts with no dialog open.
        waitForClosed(ShadowDialog.getLatestDialog());
        // Clearing the reads makes the next wait depend on a read recorded by the write button's
        // flow.
        server.data().getJSONArray("cardReads").clear();
        aa.findViewById(R.id.aatest_write_btn).performClick();
        waitForRead("3201000003");

        // Inserting the M1 card replaces the previous card, so the RF page's read must record the
        // new card number, 3201000004.
        CardSimulator.insert(CardSimulator.m1());
        Activity rf = Robolectric.buildActivity(TestRFActivity.class).setup().get();
        rf.findViewById(R.id.rf_read_btn).performClick();
        // Captured before the wait, so waitForClosed checks this page's own dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitForRead("3201000004");
        waitForClosed(dialog);
    }

    /** The texts the view draws. */
    private static String drawn(View view, int width, int height) {
        // The shadow canvas records each drawText call; the bitmap only gives the canvas a target
        // of the requested size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        // Layout gives the view its size; without it the view would draw into a zero-sized area.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        String texts = "";
        // Each recorded text event is appended in draw order, so callers can use contains on text
        // drawn in a single call.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts += shadowOf(canvas).getDrawnTextEvent(i).text;
        }
        return texts;
    }

    @Test
    public void demoPageShowsItsViewsAndClosesTheLoadingDialogAfter5s() throws Exception {
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(drawn(page.findViewById(R.id.slv_left_bt_tri), 100, 100).contains("我们不一样"));
        HorizontalProgressBarWithNumber bar = page.findViewById(R.id.horizontalProgressBarWithNumber);
        RoundProgressBarWidthNumber round = page.findViewById(R.id.roundProgressBarWithNumber);
        assertEquals(40, bar.getProgress());
        assertEquals(60, round.getProgress());
        // The progress values 40 and 60 are drawn as percentage labels, which is checked through
        // their drawn text.
        assertTrue(drawn(bar, 300, 30).contains("40%"));
        assertTrue(drawn(round, 100, 100).contains("60%"));

        // The page shows this loading dialog when it is created.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Thread.sleep(300); // runThread's worker posts the 5 s close
        // Four seconds of looper time is not enough to close the dialog; one more second closes
        // it, so the close delay is over 4 s and at most 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
    }

    @Test
    public void nfcTestPageReadsAndWrites() throws Exception {
        CardSimulator.insert(CardSimulator.plainSle4442());
        ActivityController<TestReadCardActivity> controller = Robolectric.buildActivity(TestReadCardActivity.class).setup();
        TestReadCardActivity page = controller.get();
        // The NFC feature and adapter are enabled before any button is pressed, so both dialogs
        // find NFC available.
        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(page)).setEnabled(true);
        // One tag intent carrying the simulated tag is reused for both the read and the write.
        Intent tagIntent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, CardSimulator.tag());

        page.findViewById(R.id.nfc_read_card_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("读卡", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("正在读卡...", ((TextView) dialog.findViewById(R.id.tip_tv)).getText().toString());
        // newIntent hands the tag to the running page, as a tag discovered while the page is in
        // front would be.
        controller.newIntent(tagIntent);
        waitForClosed(dialog);
        // Index 0 is this read, because no other read has been recorded in this test.
        assertEquals("3201000001", ((JSONObject) server.data().getJSONArray("cardReads").get(0)).getString("cardNo"));

        // the page's write has no order behind it: its failed step is shown
        page.findViewById(R.id.nfc_write_card_btn).performClick();
        final Dialog write = ShadowDialog.getLatestDialog();
        assertEquals("写卡", ((TextView) write.findViewById(R.id.title_tv)).getText().toString());
        controller.newIntent(tagIntent);
        // The scan button becoming enabled again marks the end of the write attempt.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return write.findViewById(R.id.scan_btn).isEnabled(); }
        });
        assertEquals("订单不存在", ((TextView) write.findViewById(R.id.tip_tv)).getText().toString());
    }
}
