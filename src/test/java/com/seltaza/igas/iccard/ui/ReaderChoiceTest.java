/*
 * Tests the two selection dialogs: the reader list, whose confirmed choice is stored under
 * SP_READER_TYPE and seen by ToolUtils.hasSelectedReader, and the way chooser, which reports a
 * string to its callback. A single calls list records every callback from all three dialogs in
 * order, so the final toString assertion checks the whole sequence. The reader dialog is shown
 * twice, to check that the stored choice decides which row shows its check box when the dialog
 * opens again, and that cancelling leaves the stored choice unchanged.
 */
package com.seltaza.igas.iccard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.iccard.Constants;
import com.seltaza.igas.iccard.Enums.CardReaderType;
import com.seltaza.igas.iccard.view.ReadWaysSelectDialog;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.view.ReadersSelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class ReaderChoiceTest extends AppTest {

    @Test
    public void readerChosenIsSavedAndReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        ReadersSelectDialog.SelectReaderCallBack callBack = new ReadersSelectDialog.SelectReaderCallBack() {
            public void onCancel() { calls.add("cancel"); }
            public void onSure() { calls.add("sure"); }
        };
        // Robolectric starts each test with empty preferences, so no reader is stored yet.
        assertFalse(ToolUtils.hasSelectedReader());
        new ReadersSelectDialog(activity, callBack).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.readers_lv);
        // the build's readers: WATCH, GOLDCARD
        assertEquals(2, list.getAdapter().getCount());
        // The adapter items are the enum values themselves; the value stored later is this item's
        // name, "GOLDCARD".
        assertEquals(CardReaderType.GOLDCARD, list.getAdapter().getItem(1));

        // nothing chosen yet: stays open with a reminder
        dialog.findViewById(R.id.readers_ok_btn).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("请选择读卡器", ShadowToast.getTextOfLatestToast());

        // The view is null, so the selection depends only on position 1.
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.readers_ok_btn).performClick();
        // Confirming with a row selected dismisses the dialog and fires onSure, which is the first
        // entry in calls.
        assertFalse(dialog.isShowing());
        assertEquals("GOLDCARD", SharePUtils.getData(activity, Constants.SP_READER_TYPE, ""));
        assertTrue(ToolUtils.hasSelectedReader());

        // shown again: the saved reader is checked; cancel keeps it
        new ReadersSelectDialog(activity, callBack).show();
        dialog = ShadowDialog.getLatestDialog();
        list = dialog.findViewById(R.id.readers_lv);
        // Measuring and laying out the list makes it create its child rows, which getChildAt
        // needs; without this, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.reader_cb).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.reader_cb).getVisibility());
        // Row 0 is picked and the dialog is then cancelled, so the choice is never confirmed and
        // the stored value stays GOLDCARD.
        list.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.readers_cancel_tv).performClick();
        assertEquals("GOLDCARD", SharePUtils.getData(activity, Constants.SP_READER_TYPE, ""));
        // onSure comes from the first dialog and onCancel from the second.
        assertEquals("[sure, cancel]", calls.toString());

        // the way chooser: the reader "0" or the phone's NFC "1"
        new ReadWaysSelectDialog(activity, new ReadWaysSelectDialog.ReadWayCallBack() {
            public void onSelectWay(String way) { calls.add(way); }
            public void onCancelDialog() { calls.add("cancelWay"); }
        }).show();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_way_rl).performClick();
        // The reader way is tapped first and NFC second, so OK reports only the last choice, "1".
        dialog.findViewById(R.id.nfc_way_rl).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        // onCancelDialog was never called, so only "1" is added after the reader dialog's entries.
        assertEquals("[sure, cancel, 1]", calls.toString());
    }
}
