/*
 * Drives the card-writing screen: it shows the archive code, card number and purchase amount
 * passed in by the previous page, then starts a write as soon as the view is set up and again on
 * each press of the write button. writeCard branches on the nfc_flag resource: with NFC enabled
 * the user chooses between a card-reader device and NFC, otherwise the reader path runs directly.
 * The reader path may first ask which reader to use, then checks location permission and hands the
 * reader and page parameters to WriteCardUtil. The NFC path enables foreground dispatch and writes
 * to the tag delivered through onNewIntent. Both paths end in onWriteSuccess, which opens the
 * result page and finishes this one.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Entity.WriteCardParam;
import com.seltaza.igas.iccard.WriteCardUtil;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.iccard.nfc.NFCReadCallBack;
import com.seltaza.igas.iccard.nfc.WQCard4442;
import com.seltaza.igas.iccard.view.NFCOperateDialog;
import com.seltaza.igas.iccard.view.ReadWaysSelectDialog;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.ReadersSelectDialog;
import com.seltaza.igas.view.RemindDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.Log;

public class WriteCardActivity extends MyBasePage {
    @BindView(R.id.act_write_card_warning_tv)
    TextView warningTv;
    @BindView(R.id.act_write_name_tv)
    TextView archiversTv;
    @BindView(R.id.act_write_card_no_tv)
    TextView cardNoTv;
    @BindView(R.id.act_write_buy_amount_tv)
    TextView amountTv;

    @BindView(R.id.change_btn)
    View changeBtn;

    /**
     * Replaced with a fresh reader on every showDialog call.
     */
    private CardReaderImpl cardReader;
    private WriteCardUtil writeUtil;
    /**
     * Set only in initView, so it stays null until the user has started an NFC scan, and closeNFC
     * does nothing before then.
     */
    private NfcAdapter nfcAdapter;

    private RemindDialog remindDialog;

    //上一个页面传递过来的信息
    WriteCardPageParams pageParams;

    @OnClick(R.id.act_write_card_btn)
    void onWriteClick() {
        writeCard();
    }

    @OnClick(R.id.act_write_card_warning_tv)
    void onRemindClikc() {
        toActivity(new Intent(this, FeedbackActivity.class));
    }

    private void showReaderSelectDialog() {
        new ReadersSelectDialog(this, new ReadersSelectDialog.SelectReaderCallBack() {
            @Override
            public void onSure() {
                readCard();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }


    @Override
    public void initView() {
        super.initView();
        pageParams = (WriteCardPageParams) getIntent().getSerializableExtra("write_page_info");
        showRemindStr();
        showBuyInfo();
        if(MyApplication.isChooseCardReader()){
            //如果是选择设备模式，则显示切换
            changeBtn.setVisibility(View.VISIBLE);
        }else{
            changeBtn.setVisibility(View.GONE);
        }
        // Starts the write flow as soon as the page opens, so the user need not press the write
        // button first.
        writeCard();
    }

    private void writeCard(){
        // Only the exact resource value "1" offers the NFC choice; any other value goes straight
        // to the reader device.
        if("1".equals(getResources().getString(R.string.nfc_flag))){
            //启用nfc功能
            showReadWaysSelectDialog();
        }else{
            showReaderDevice();
        }
    }

    private void showReaderDevice() {
        //判断如果是选择模式且未选中cardreader
        if(MyApplication.isChooseCardReader() && !ToolUtils.hasSelectedReader()){
            showReaderSelectDialog();
        }else{
            readCard();
        }
    }

    private void showBuyInfo(){
        archiversTv.setText(pageParams.getArchivesCode());
        cardNoTv.setText(pageParams.getCardNo());
        formatBuyAmount();
    }

    private void formatBuyAmount() {
        String gasUnit = getString(R.string.unit_gas);
        String moneyUnit = getString(R.string.unit_money);
        String buyAmount = pageParams.getBuyAmount();
        String displayAmount;
        String unit;
        // Gas meters show the amount through StringUtils.getIntStr with the gas unit; other meters
        // use StringUtils.formatDot2 with the money unit.
        if (pageParams.isGasMeter()) {//燃气表
            unit = gasUnit;
            displayAmount = StringUtils.getIntStr(buyAmount);
        } else {
            unit = moneyUnit;
            displayAmount = StringUtils.formatDot2(buyAmount);
        }

        // The unit is appended directly, with no separator.
        amountTv.setText(displayAmount.concat(unit));
    }

    private void showRemindStr(){
        String remindStr = getString(R.string.remind_write_card);
        SpannableString spannableString = new SpannableString(remindStr);
        ImageSpan span = new ImageSpan(this, R.mipmap.icon_edit, ImageSpan.ALIGN_BASELINE);
        // Spans are placed relative to the end of the remind_write_card text, so that text must
        // keep this shape at its tail: for a 20-character string the image replaces index 14, and
        // the underline and the 14dp size cover indexes 15 and 16.
        spannableString.setSpan(span, spannableString.length() - 6, spannableString.length() - 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), spannableString.length() - 5, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), spannableString.length() - 5, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTv.setText(spannableString);
    }

    /**
     * Confirming opens MainActivity and finishes this page; cancelling only closes the dialog and
     * leaves the write page in place.
     */
    @Override
    protected void leftBtnClicked() {
        //提示要退出了
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setMessage(getResources().getString(R.string.write_quit_tip))
                .addAction(0, getResources().getString(R.string.cancel_btn), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getResources().getString(R.string.confirm_btn), QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        //结束当前page
                        toActivity(new Intent(WriteCardActivity.this, MainActivity.class));
                        UIUtils.finishPage(WriteCardActivity.this);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Back presses go through the same exit confirmation, so back cannot leave this page without
     * the user confirming.
     */
    @Override
    public void onBackPressed() {
        leftBtnClicked();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_write_card;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.write_card);
    }

    @Override
    protected void getTagName() {

    }

    //==蓝牙相关内容
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled here. If any permission is denied, a toast is
        // shown; only a full grant continues into showDialog, resuming the write that readCard put
        // on hold.
        if (requestCode == Constants.REQUEST_CODE_LOCATION) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (!denied.isEmpty()) {
                ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            } else {
                showDialog();
            }
        }
    }

    private void readCard() {
        // When permission is not yet held, the write resumes only from onRequestPermissionsResult;
        // the toast is limited to API 23 (M) and above, where runtime permissions apply.
        if (requestLocationPermission()) {
            showDialog();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * @return true 已有权限
     */
    private boolean requestLocationPermission() {
        // Coarse and fine location are requested together under REQUEST_CODE_LOCATION, the code
        // that onRequestPermissionsResult filters on.
        String[] perssions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        return PermissionUtil.requestPerssions(this, Constants.REQUEST_CODE_LOCATION, perssions);


    }

    private void showDialog() {
        // Each attempt builds a new reader and WriteCardUtil; the success callback is registered
        // before showDialog runs, so a completed write always reaches onWriteSuccess.
        cardReader = CardUtil.getCardReader(context, null);
        writeUtil = new WriteCardUtil();
        writeUtil.setResultCallback(new WriteCardUtil.WriteCallback() {
            @Override
            public void success(String result) {
                onWriteSuccess();
            }
        });
        writeUtil.showDialog(this, cardReader,pageParams);
    }

    @OnClick(R.id.change_btn)
    void onChangeBtn(View view) {
        Log.e("aaaaa", "=== onChangeBtn  ==");
        showReaderChangeDialog();
    }

    private void showReaderChangeDialog() {
        // A null callback lets the user change reader without starting a write.
        new ReadersSelectDialog(this, null).show();
    }

    private void showReadWaysSelectDialog() {
        new ReadWaysSelectDialog(this, new ReadWaysSelectDialog.ReadWayCallBack() {
            @Override
            public void onSelectWay(String way) {
                // Way "0" selects the reader device; any other value goes to NFC.
                if("0".equals(way)){
                    showReaderDevice();
                }else{
                    showNFCDialog();
                }
            }

            @Override
            public void onCancelDialog() {

            }
        }).show();
    }

    /**
     * Foreground dispatch treats each inner array as its own match, so a tag offering either
     * IsoDep or NfcA is delivered.
     */
    private String[][] techList = new String[][]{new String[]{IsoDep.class.getName()}, new String[]{NfcA.class
            .getName()}};


    private NFCOperateDialog nfcOperateDialog;
    /**
     * Only ACTION_TECH_DISCOVERED is filtered, so tags are matched through techList.
     */
    private IntentFilter[] intentFilters = new IntentFilter[]{
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    private void showNFCDialog()
    {
        // onScan turns detection on, and onStop turns it off. onChangeWays also turns it off
        // before switching to the reader-device flow.
        nfcOperateDialog = new NFCOperateDialog(this,false, new NFCOperateDialog.ScanCallBack() {
            @Override
            public void onScan() {

                //侦测NFC卡片
                initNFC();
            }

            @Override
            public void onStop() {
                closeNFC();
            }

            @Override
            public void onChangeWays() {
                closeNFC();
                showReaderDevice();
            }

            @Override
            public void cancel() {

            }
        });
        nfcOperateDialog.show();
    }

    private void initNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The PendingIntent targets this same activity with FLAG_ACTIVITY_SINGLE_TOP, so a
        // discovered tag arrives through onNewIntent and not in a new instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // With no adapter, or with NFC switched off, the dialog shows an error tip and dispatch is
        // never enabled.
        if (nfcAdapter == null) {
            if(nfcOperateDialog != null){
                nfcOperateDialog.setTips("设备不支持NFC", false);
            }
            return;
        }

        if (!nfcAdapter.isEnabled() && nfcAdapter != null) {
            if(nfcOperateDialog != null){
                nfcOperateDialog.setTips("请在系统设置中先启用NFC功能", false);
            }
            return;
        }
        if(nfcOperateDialog != null){
            nfcOperateDialog.setTips("请将卡片靠近手机", true);
        }

        // From here until closeNFC, matching tags are sent to this activity while it is in the
        // foreground.
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techList);
    }

    private void closeNFC(){
        if(nfcAdapter != null){
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Every new intent is treated as a tag delivery; one without EXTRA_TAG ends in the failure
        // tip.
        resolveIntent(intent);

    }

    void resolveIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            try {
                // The card is accessed through IsoDep; an IOException here shows a failure tip in
                // the dialog and no write result.
                WQCard4442 wqCard4442 = new WQCard4442(IsoDep.get(tag));
                // Read parameters take the meter id, factory code and company code, and write
                // parameters take the transaction batch number, meter id and company code, all
                // from pageParams.
                wqCard4442.write(new ReadCardParam(null,null, pageParams.getAppMeterId(),pageParams.getFactoryCode(),pageParams.getCompanyCode()), new WriteCardParam(pageParams.getTransactionBatchNum(),pageParams.getAppMeterId(),pageParams.getCompanyCode()), new NFCReadCallBack() {
                    @Override
                    public void onSuccess(Object m) {
                        // The callbacks post their work to the UI thread before touching the
                        // dialog or starting activities.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onWriteSuccess();
                            }
                        });
                    }

                    @Override
                    public void onStepComplete(final StepInfo stepInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only failed steps update the dialog; successful steps along the
                                // way are not shown.
                                if(!stepInfo.isSuccess()){
                                    if(nfcOperateDialog != null){
                                        nfcOperateDialog.setTips(stepInfo.getMessage(),false);
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                if(nfcOperateDialog != null){
                    nfcOperateDialog.setTips("创建工具失败",false);
                }
            }
        } else {
            if(nfcOperateDialog != null){
                nfcOperateDialog.setTips("获取TAG失败",false);
            }
        }
    }

    /**
     * Passes the batch number and business type to the result page, then finishes this page so
     * that back does not return to the write screen.
     */
    private void onWriteSuccess(){
        Intent intent = new Intent(this, ResultWriteSuccessActivity.class);
        intent.putExtra("transactionBatchNum", pageParams.getTransactionBatchNum());
        intent.putExtra("business_type", pageParams.getBiztype());
        startActivity(intent);
        UIUtils.finishPage(this);
    }

}
