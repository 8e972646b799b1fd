/*
 * Test page for reading and writing a card over NFC. The read and write buttons set operateType to
 * "00" or "01" and show an NFC dialog. The dialog's scan action checks the adapter and enables
 * foreground dispatch for IsoDep or NfcA tags, while its stop and change-ways actions disable it.
 * Because the pending intent relaunches this activity single-top, a tapped card arrives in
 * onNewIntent, where the tag is wrapped in a WQCard4442 and read or written according to
 * operateType. Card callbacks post their step messages and results back to the UI thread to update
 * the dialog.
 */
package com.seltaza.igas.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.view.View;

import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.nfc.WQCard4442;
import com.seltaza.igas.iccard.nfc.NFCReadCallBack;
import com.seltaza.igas.iccard.view.NFCOperateDialog;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

import java.io.IOException;

public class TestReadCardActivity extends MyBasePage {

    private NfcAdapter nfcAdapter;
    private NFCOperateDialog nfcOperateDialog;

    /**
     * These are the tech lists passed to enableForegroundDispatch; each inner array is one
     * alternative, so a tag matching IsoDep alone or NfcA alone is dispatched.
     */
    private String[][] techList = new String[][]{
            new String[]{
                    IsoDep.class.getName()
            },
            new String[]{
                    NfcA.class.getName()
            }
    };

    /**
     * Only ACTION_TECH_DISCOVERED intents are filtered, and they are matched against techList
     * above.
     */
    private IntentFilter[] intentFilters = new IntentFilter[]{
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
    };


    /**
     * "01" selects writing; resolveIntent does nothing for any other value.
     */
    private String operateType = "00";//00 读卡

    @Override
    protected void getTagName() {
        TAG = TestReadCardActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_test_readcard;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @OnClick(R.id.nfc_read_card_btn)
    void readCardClick(View view) {
        operateType = "00";
        showNFCDialog();
    }

    @OnClick(R.id.nfc_write_card_btn)
    void writeCardClick(View view) {
        operateType = "01";
        showNFCDialog();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.read_card);
    }

    /**
     * Records the operateType the current dialog was built for, so showNFCDialog can tell when to
     * rebuild it.
     */
    private String dialogType;

    /**
     * The dialog is rebuilt when the operation changes, so a write shows the write texts. Its scan
     * action turns on foreground dispatch, and stop or change-ways turns it off.
     */
    private void showNFCDialog() {
        // Example: after a read, dialogType is "00"; tapping write sets operateType to "01", so a
        // new dialog is built. Tapping read twice reuses the same dialog.
        if (nfcOperateDialog == null || !operateType.equals(dialogType)) {
            dialogType = operateType;
            // The boolean is true only for read mode and selects the dialog's texts.
            nfcOperateDialog = new NFCOperateDialog(this, "00".equals(operateType), new NFCOperateDialog.ScanCallBack() {
                @Override
                public void onScan() {
                    initNFC();
                }

                @Override
                public void onStop() {
                    closeNFC();
                }

                @Override
                public void onChangeWays() {
                    closeNFC();
                }

                // Cancelling leaves foreground dispatch as it is; only stop and change-ways
                // disable it.
                @Override
                public void cancel() {
                }
            });
        }
        nfcOperateDialog.show();
    }

    /**
     * 初始化NFC
     */
    private void initNFC() {

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The pending intent targets this same activity with FLAG_ACTIVITY_SINGLE_TOP, so a
        // discovered tag is delivered to onNewIntent rather than to a new instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // A missing or disabled adapter shows a failure tip and returns before dispatch is
        // enabled.
        if (nfcAdapter == null) {
            if (nfcOperateDialog != null) {
                nfcOperateDialog.setTips("设备不支持NFC", false);
            }
            return;
        } else if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            if (nfcOperateDialog != null) {
                nfcOperateDialog.setTips("请在系统设置中先启用NFC功能", false);
            }
            return;
        } else {
            if (nfcOperateDialog != null) {
                nfcOperateDialog.setTips("请将卡片靠近手机", true);
            }
        }

        nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techList);
    }

    /**
     * 关闭NFC
     */
    private void closeNFC() {
        // The guard covers a stop that comes before any scan, when initNFC never assigned the
        // adapter.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        resolveIntent(intent);
    }

    void resolveIntent(Intent intent) {
        // An intent without EXTRA_TAG only updates the tip and starts no card operation.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            if (nfcOperateDialog != null) {
                nfcOperateDialog.setTips("获取TAG失败", false);
            }
            return;
        } else {
            try {
                // An IOException while building the card tool or running the operation is caught
                // below and shown as a failure tip.
                WQCard4442 card = new WQCard4442(IsoDep.get(tag));

                if ("00".equals(operateType)) {
                    card.read(null, new NFCReadCallBack() {
                        @Override
                        public void onSuccess(Object readCardResult) {

                            // Dialog views must be touched on the UI thread, so each callback
                            // posts its update with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (nfcOperateDialog != null) {
                                        // On success the tip is set first, then the dialog is
                                        // dismissed.
                                        nfcOperateDialog.setTips("读卡成功", true);
                                        nfcOperateDialog.dismiss();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onStepComplete(final StepInfo info) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (nfcOperateDialog != null) {

                                        nfcOperateDialog.setTips(info.getMessage(), info.isSuccess());
                                    }
                                }
                            });
                        }
                    });
                } else if ("01".equals(operateType)) {
                    final ReadCardParam rcp = new ReadCardParam();
                    WriteCardParam wcp = new WriteCardParam();
                    card.write(rcp, wcp, new NFCReadCallBack() {
                        @Override
                        public void onSuccess(Object readCardResult) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onStepComplete(final StepInfo info) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // In write mode only failed steps change the tip; successful
                                    // steps and the final success leave the dialog as it is.
                                    if(!info.isSuccess()){
                                        if (nfcOperateDialog != null) {
                                            nfcOperateDialog.setTips(info.getMessage(), false);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (nfcOperateDialog != null) {
                    nfcOperateDialog.setTips("创建工具失败", false);
                }
            }
        }
    }
}
