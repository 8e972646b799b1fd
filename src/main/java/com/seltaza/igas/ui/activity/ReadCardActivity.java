/*
 * Shows the owner details of one gas meter and reads its IC card, then opens BuyGasICActivity with
 * what was read. initView looks up meterInfo from the injected appMeterId and fills the screen. A
 * read click can first pass through a reservation check (doReserve), then splits into two paths.
 * The handheld reader path runs showReaderDevice, then the location permission in readCard, then
 * showDialog, which hands off to ReadCardUtil. The NFC path runs showNFCDialog, then initNFC,
 * which enables foreground dispatch, then onNewIntent and resolveIntent, which read through
 * WQCard4442. readUtil is shared between showDialog and release, and nfcAdapter between initNFC
 * and closeNFC.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.ReserveResp;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.ReadCardUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

import zuo.biao.library.util.Log;

@Route(path = "/trans/eic-buy")
public class ReadCardActivity extends MyBasePage {
    @BindView(R.id.act_read_card_user_name_tv)
    TextView userName;
    @BindView(R.id.act_read_card_user_no_tv)
    TextView userNo;
    @BindView(R.id.act_read_card_gas_card_no_tv)
    TextView gasCardNo;
    @BindView(R.id.act_read_card_pay_apartment_tv)
    TextView payApartment;
    @BindView(R.id.act_read_card_user_address_tv)
    TextView userAddress;
    @BindView(R.id.act_read_card_warning_tv)
    TextView warningTv;
    @BindView(R.id.change_btn)
    View changeBtn;

    @Autowired(name = "appMeterId")
    String appMeterId;
    private MeterInfoEntity meterInfo;
    /**
     * A tag reaches this screen only through a tech-discovered intent while foreground dispatch is
     * on; initNFC passes this filter.
     */
    private IntentFilter[] intentFilters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),};
    /**
     * Each inner array must be fully matched and the outer array is an OR, so a tag that supports
     * either IsoDep or NfcA is dispatched here.
     */
    private String[][] techList = new String[][]{{IsoDep.class.getName()}, {NfcA.class.getName()}};
    private NfcAdapter nfcAdapter;

    private CardReaderImpl cardReader;

    private ReadCardUtil readUtil;
    private RemindDialog remindDialog;
    private NFCOperateDialog nfcOperateDialog;
    private ICCardTypeEnum icCardTypeEnum;


    @Override
    protected void getTagName() {
        TAG = ReadCardActivity.class.getSimpleName();
    }

    /**
     * release also runs in onDestroy, and readUtil is not cleared, so releaseUtil can be called
     * twice when the page is left this way.
     */
    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
        release();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_readcard;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void initView() {
        super.initView();
        // Injection must run before getMeterInfo, because it is what fills appMeterId from the
        // route extras.
        ARouter.getInstance().inject(this);
        meterInfo = ToolUtils.getMeterInfo(appMeterId);

        // With no meter found, the text views keep their layout defaults and icCardTypeEnum stays
        // null, so readCardClick refuses to read.
        if (meterInfo != null) {
            userName.setText(StringUtils.trimNull(ToolUtils.desenUsername(meterInfo.getName()), "--"));
            userNo.setText(StringUtils.trimNull(meterInfo.getArchivesCode(), "--"));
            gasCardNo.setText(StringUtils.trimNull(meterInfo.getCardNo(), "--"));
            payApartment.setText(StringUtils.trimNull(meterInfo.getCompanyName(), "--"));
            userAddress.setText(StringUtils.trimNull(ToolUtils.desenUseraddress(meterInfo.getAddress()), "--"));
            icCardTypeEnum = getIcCardTypeEnum();
        }
        setWarningTextStyle();

        // The change-reader button is shown only in the mode where several card readers can be
        // chosen.
        if (MyApplication.isChooseCardReader()) {
            changeBtn.setVisibility(View.VISIBLE);
        } else {
            changeBtn.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.act_read_card_btn)
    void readCardClick() {
        // icCardTypeEnum is only assigned when meterInfo was non-null, so passing this check also
        // guarantees meterInfo for showDialog.
        if (icCardTypeEnum == null) {
            showShortToast(getString(R.string.ic_config_wrong));
            return;
        }
        // The reservation check runs only when the reserve_flag resource is "1" and the meter has
        // an archives code; otherwise reading starts at once.
        if (getResources().getString(R.string.reserve_flag).equals("1") && meterInfo != null && !StringUtils.isEmpty(meterInfo.getArchivesCode())) {
            doReserve(meterInfo.getArchivesCode());
        } else {
            readBtnClick();
        }
    }

    private void readBtnClick() {
        // With nfc_flag "1" the user picks handheld reader or NFC; otherwise only the reader
        // device path exists.
        if ("1".equals(getResources().getString(R.string.nfc_flag))) {
            //选择读卡方式
            showReadWaysSelectDialog();
        } else {
            showReaderDevice();
        }
    }

    private void showReaderDevice() {
        // In multi-reader mode with no reader saved yet, the user must pick one first, and
        // readCard then runs from the dialog's onSure.
        if (MyApplication.isChooseCardReader() && !ToolUtils.hasSelectedReader()) {
            //多读头，没读头，选择设备
            showReaderSelectDialog();
        } else {
            readCard();
        }
    }

    /**
     * Asks the server whether this archives code may proceed. The loading dialog opens in onStart
     * and is closed in onDone.
     */
    private void doReserve(String archivesCode) {
        APIHelper.getInstance().doReserve(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {

                // The reply is nested: its string result is a JSON object whose "respStr" field is
                // itself JSON, parsed by fastjson into Result<ReserveResp, String>.
                String replyJson = result.getResult();

                try {
                    JSONObject jsonObject = new JSONObject(replyJson);
                    String respStr = jsonObject.getString("respStr");
                    Result<ReserveResp, String> reqResult = JSON.parseObject(respStr, new TypeReference<Result<ReserveResp, String>>() {
                    });

                    ReserveResp reserveResp = reqResult.getResult();
                    // Only flag "1" continues to reading; any other flag shows the tip dialog with
                    // the returned URL instead.
                    if ("1".equals(reserveResp.getFlag())) {
                        readBtnClick();
                    } else {
                        //提示是否已经预约
                        showTipDialog(reserveResp.getUrl());
                    }


                } catch (JSONException e) {
                    // On a parse error reading does not continue, and the user is told.
                    e.printStackTrace();
                    ToastUtil.showShort(ReadCardActivity.this, getString(R.string.reserve_reply_error));
                }

            }


            @Override
            public void onFail(Result<String, Object> result) {
                // A failed request only shows the server message, and reading is not started.
                ToastUtil.showShort(ReadCardActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }

        }, archivesCode);
    }

    /**
     * Cancel just closes the dialog. Confirm closes it and navigates to the given URL through
     * ToolUtils.goActivityByPath.
     */
    private void showTipDialog(String url) {
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(getActivity())
                .setMessage(getResources().getString(R.string.reserve_tip))
                .addAction(0, getResources().getString(R.string.cancel_btn), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getResources().getString(R.string.sure_btn), QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        ToolUtils.goActivityByPath(ReadCardActivity.this, url, "0", "1");
                    }
                });


        dialogBuilder.create(R.style.QMUI_Dialog).show();
    }

    private void showReaderSelectDialog() {
        ReadersSelectDialog dialog = new ReadersSelectDialog(this, new ReadersSelectDialog.SelectReaderCallBack() {
            @Override
            public void onSure() {
                readCard();
            }

            // Cancelling the reader choice leaves the page idle with no read started.
            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @OnClick(R.id.act_read_card_warning_tv)
    void warningClcik() {
        toActivity(new Intent(this, ServiceTelActivity.class));
    }

    private void readCard() {
        // A false result means permission is not yet held; the answer comes back through
        // onRequestPermissionsResult or onActivityResult with REQUEST_CODE_LOCATION, and both call
        // showDialog on success.
        boolean hasPermission = requestLocationPermission();
        if (hasPermission) {
            showDialog();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
        }
    }

    private boolean requestLocationPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        return PermissionUtil.requestPerssions(this, Constants.REQUEST_CODE_LOCATION, permissions);
    }

    /**
     * 获取读卡器
     */
    private void showDialog() {
        // A new reader and ReadCardUtil are created on every call, and release only frees the
        // latest readUtil.
        cardReader = CardUtil.getCardReader(context, null);
        readUtil = new ReadCardUtil();
        // The parameter object carries the meter identifiers that ReadCardUtil needs for the read;
        // it is built from meterInfo, which readCardClick has ensured is set.
        ReadCardParam readCardParam = new ReadCardParam(meterInfo.getArchivesCode(), meterInfo.getCompanyCode(), meterInfo.getAppMeterId(), meterInfo.getFactoryCode(), meterInfo.getCompanyCode());
        readUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(ReadCardMessResult readCardMessResult) {
                // On a successful read, the same hand-off as the NFC path runs: the meter id and
                // read result go to BuyGasICActivity.
                Intent intent = new Intent(ReadCardActivity.this, BuyGasICActivity.class);
                intent.putExtra("appMeterId", meterInfo.getAppMeterId());
                intent.putExtra("read_card_result", readCardMessResult);
                startActivity(intent);
            }

        });
        readUtil.showDialog(this, cardReader, icCardTypeEnum, readCardParam);

    }

    private ICCardTypeEnum getIcCardTypeEnum() {
        // Maps the meter's stored IC type code to the card type enum; the result may be null, and
        // readCardClick treats null as a configuration error.
        return ICCardTypeEnum.ofBizCardTypeCode(meterInfo.getIcType());
    }

    private void setWarningTextStyle() {
        String s = getString(R.string.read_card_remind);
        SpannableString ss = new SpannableString(s);
        // The size in 14 is in dp because the second argument is true. Both spans cover only the
        // last four characters: for a 20-character text they span indices 16 to 20. The text must
        // therefore be at least four characters long.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        ss.setSpan(absoluteSizeSpan, ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        ss.setSpan(underlineSpan, ss.length() - 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        warningTv.setText(ss);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.read_card);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Must match the request code used in requestLocationPermission. Any single denied
        // permission, or a cancelled request (empty results), stops the flow with the hint toast.
        if (requestCode == Constants.REQUEST_CODE_LOCATION) {
            List<String> denyPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    denyPermissions.add(permissions[i]);
                }
            }
            if (!denyPermissions.isEmpty() || grantResults.length == 0) {
                ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            } else {
                showDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permissions are checked again directly here, and resultCode is ignored, so returning
        // from any screen opened under this request code moves the flow on only if both location
        // permissions are now held.
        if (requestCode == Constants.REQUEST_CODE_LOCATION) {
            if (PermissionUtil.hasPermissons(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showDialog();
            } else {
                ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Only the card-reader path creates readUtil, so after an NFC-only session this does nothing.
     */
    private void release() {
        if (readUtil != null) {
            readUtil.releaseUtil();
        }
    }

    @OnClick(R.id.change_btn)
    void onChangeBtn(View view) {
        Log.e("aaaaa", "=== onChangeBtn  ==");
        showReaderChangeDialog();
    }

    private void showReaderChangeDialog() {
        // With a null callback this dialog only changes the saved reader and starts no read.
        ReadersSelectDialog dialog = new ReadersSelectDialog(this, null);
        dialog.show();
    }

    private void showReadWaysSelectDialog() {
        ReadWaysSelectDialog dialog = new ReadWaysSelectDialog(this, new ReadWaysSelectDialog.ReadWayCallBack() {
            @Override
            public void onSelectWay(String radioId) {
                //选择方式
                if ("0".equals(radioId)) {
                    //具柄
                    showReaderDevice();
                } else {
                    //nfc
                    showNFCDialog();
                }
            }

            @Override
            public void onCancelDialog() {

            }
        });
        dialog.show();
    }

    private void showNFCDialog() {
        nfcOperateDialog = new NFCOperateDialog(this, true, new NFCOperateDialog.ScanCallBack() {
            @Override
            public void onScan() {
                // Scanning starts only when the user taps scan in the dialog, not when the dialog
                // opens.
                initNFC();

            }

            @Override
            public void onStop() {
                closeNFC();
            }

            // Switching ways turns off NFC dispatch before entering the reader device path, so a
            // tag touched later is no longer routed here.
            @Override
            public void onChangeWays() {
                //更换读卡方式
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
        // SINGLE_TOP makes the tag intent reach this running instance through onNewIntent instead
        // of starting a new activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // When there is no adapter or NFC is disabled, the dialog shows the reason and dispatch is
        // never enabled, so closeNFC later has nothing to disable in the first case.
        if (nfcAdapter == null) {
            // Stop here, we definitely need NFC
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
        // Dispatch stays on until closeNFC runs from the dialog's stop or change-way action.
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techList);
    }

    private void closeNFC() {
        // nfcAdapter stays null until initNFC has run at least once.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tag intents from foreground dispatch arrive here because the activity is single-top for
        // that PendingIntent.
        resolveIntent(intent);
    }

    /**
     * 读卡
     *
     * @param intent
     */
    void resolveIntent(Intent intent) {
        // A missing tag extra, as in an intent not produced by NFC dispatch, only updates the
        // dialog tip.
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tagFromIntent != null) {
            try {
                // IsoDep.get returns null for a tag that lacks IsoDep, for example one that
                // matched only the NfcA entry, and that value is passed on to WQCard4442 as is.
                IsoDep isoDep = IsoDep.get(tagFromIntent);
                WQCard4442 wqCard4442 = new WQCard4442(isoDep);
                ReadCardParam readCardParam = new ReadCardParam(meterInfo.getArchivesCode(), meterInfo.getCompanyCode(), meterInfo.getAppMeterId(), meterInfo.getFactoryCode(), meterInfo.getCompanyCode());
                // Unlike the reader path, the NFC parameters have bindMeter set to false before
                // reading.
                readCardParam.setBindMeter(false);
                wqCard4442.read(readCardParam, new NFCReadCallBack() {
                    @Override
                    public void onSuccess(Object param) {
                        // The dialog and navigation run inside runOnUiThread, so they execute on
                        // the main thread whatever thread the read callback comes from.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //成功
                                if (nfcOperateDialog != null) {
                                    nfcOperateDialog.setTips("读卡成功", true);
                                    nfcOperateDialog.dismiss();
                                }
                                // The success payload is cast to ReadCardMessResult, so the reader
                                // must deliver that type.
                                ReadCardMessResult readCardMessResult = (ReadCardMessResult) param;
                                Intent intent = new Intent(ReadCardActivity.this, BuyGasICActivity.class);
                                intent.putExtra("appMeterId", meterInfo.getAppMeterId());
                                intent.putExtra("read_card_result", readCardMessResult);
                                startActivity(intent);
                            }
                        });


                    }

                    @Override
                    public void onStepComplete(StepInfo info) {
                        // Each step's message and success state are shown as the dialog tip while
                        // the read goes on.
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

            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from creating or starting the card reader is shown as a failure
                // tip, and dispatch stays enabled for another tap.
                if (nfcOperateDialog != null) {
                    nfcOperateDialog.setTips("创建工具失败", false);
                }
            }
        } else {
            if (nfcOperateDialog != null) {
                nfcOperateDialog.setTips("获取TAG失败", false);
            }
        }
    }


}
