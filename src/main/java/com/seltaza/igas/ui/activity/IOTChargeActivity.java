/*
 * Shows the recharge page for one networked gas meter, whose id arrives through routing in
 * appMeterId. On start it fills the user fields from the locally stored meter record and asks the
 * server for the meter's balance. Each time the page resumes it fetches the company configuration,
 * which decides whether the balance row and the usage analysis link show and which quick amounts
 * are offered. Typing or picking an amount enables the buy button only for a positive value.
 * Buying either goes straight to PayConfirmIOTActivity or, when the reserve_flag resource is "1",
 * first asks the server about a reservation.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.IOTMeter;
import com.seltaza.igas.entity.ReserveResp;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.FastInputView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/trans/iot-charge")
public class IOTChargeActivity extends MyBasePage implements FastInputView.FastClickCallback {
    @BindView(R.id.buy_iot_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.buy_iot_meter_no_tv)
    TextView meterNoTv;
    @BindView(R.id.buy_iot_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.buy_iot_pay_apartment_tv)
    TextView payApartmentTv;
    @BindView(R.id.buy_iot_user_address_tv)
    TextView userAddressTv;
    @BindView(R.id.buy_iot_account_balance_tv)
    TextView balanceTv;
    @BindView(R.id.buy_iot_amount_et)
    TextView gasAmountEt;
    @BindView(R.id.buy_iot_btn)
    Button buyGasBtn;
    @BindView(R.id.buy_iot_fv)
    FastInputView fastClickView;
    @BindView(R.id.buy_iot_analyze_tv)
    TextView analyzeTv;
    @BindView(R.id.iot_charge_balance_ll)
    LinearLayout   balanceLl;
    /**
     * Filled by ARouter.inject in initView from the route extra named "appMeterId"; it stays null
     * until that call runs.
     */
    @Autowired(name = "appMeterId")
    String appMeterId;
    /**
     * Stays null when no stored record matches appMeterId, and buyGasClick and next check for that
     * before reading it.
     */
    private MeterInfoEntity meterInfo;  //库里面查出来的表具信息

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_iot_charge;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.iot_charge);
    }

    @Override
    public void initView() {
        super.initView();
        // Injection has to run before getDataShowInfo and queryMeterInfo, which both read
        // appMeterId. The balance is queried even when no stored meter matches it.
        ARouter.getInstance().inject(this);
        //获取表信息
        getDataShowInfo();
        fastClickView.setCallback(this);    //快捷金额选择
        //查询物联网气表余额
        queryMeterInfo();
    }

    private void queryMeterInfo() {
        // The loading dialog shown in onStart is closed only in onDone.
        APIHelper.getInstance().queryIotInfo(new ReqHandler<Result<IOTMeter, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<IOTMeter, Object> result) {
                // Only the first meter in the returned list is shown. Its balance goes through
                // formatDot2 and then gets the money unit appended. An empty list leaves the balance
                // as it was.
                List<IOTMeter.MeterBean> meters = result.getResult().getMeterList();
                if (meters == null || meters.isEmpty()) return;
                final String acctBalance = meters.get(0).getAcctBalance();

                balanceTv.setText(StringUtils.formatDot2(acctBalance).concat(getString(R.string.unit_money)));
            }

            @Override
            public void onFail(Result<IOTMeter, Object> result) {
                // A failed query leaves the balance text as it was and shows the server's message.
                ToastUtil.showShort(IOTChargeActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, appMeterId);
    }

    private void getDataShowInfo() {
        meterInfo =
                ToolUtils.getMeterInfo(appMeterId);
        // Without a stored record the five user fields keep their layout text.
        if (meterInfo == null) return;

        userNoTv.setText(meterInfo.getArchivesCode());
        meterNoTv.setText(meterInfo.getMeterNo());
        // The name and the address go through ToolUtils.desenUsername and desenUseraddress before
        // display, while the other three values are shown as stored.
        userNameTv.setText(ToolUtils.desenUsername(meterInfo.getName()));
        payApartmentTv.setText(meterInfo.getCompanyName());
        userAddressTv.setText(ToolUtils.desenUseraddress(meterInfo.getAddress()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the balance row, the analysis link and the
        // quick amounts are refreshed whenever the user comes back to this page, for example from
        // MeterManageActivity.
        getCompanyInfo();
    }

    private void getCompanyInfo() {
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                LogUtil.d("aaaa", "****queryMctBaseConfigList:" + String.valueOf(result.getResult()));

                List<ComanyInfoBean> comanyInfoBeans = result.getResult();
                // A null or empty list keeps the current visibility and quick amounts, and only
                // the first entry is used when several come back.
                if (comanyInfoBeans == null || comanyInfoBeans.size() <= 0) return;

                ComanyInfoBean item = comanyInfoBeans.get(0);
                if (item != null) {
                    //  是否支持查询气表余额
                    boolean supportBalance = supportBalance(item.getSupportAccountBalance());
                    // GONE removes the row from the layout, but queryMeterInfo still runs and
                    // fills the hidden balance text.
                    balanceLl.setVisibility(supportBalance ? View.VISIBLE : View.GONE);

                    //  是否支持用气分析
                    boolean supportAnalize = supportAnalize(item.getSupportGasAnalyze());
                    analyzeTv.setVisibility(supportAnalize ? View.VISIBLE : View.GONE);

                    //  每个燃气公司 充值金额 不一样
                    fastClickView.setMoneyList(item.getIotAmtList());
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onDone() {
            }
        });
    }

    /**
     * Only the exact string "0" counts as supported, so "1", any other text and null all give
     * false and hide the analysis link.
     */
    private boolean supportAnalize(String supportGasAnalyze) {   // -- 0支持 1 不支持
        return "0".equals(supportGasAnalyze);
    }

    /**
     * Follows the same rule as supportAnalize: "0" shows the balance row, while "1" or null hides
     * it.
     */
    private boolean supportBalance(String supportBalance) {      // -- 0支持 1 不支持
        return "0".equals(supportBalance);
    }

    /**
     * For example, with reserve_flag "1" and an archives code of "A01", the click sends a
     * reservation query and waits for its reply. With reserve_flag "0", or with an empty archives
     * code, it calls next right away, and next itself stops when there is no stored record.
     */
    @OnClick(R.id.buy_iot_btn)
    void buyGasClick() {
        //判断是否需要预约
        boolean isNeedReserve =
                getResources().getString(R.string.reserve_flag).equals("1");
        if (isNeedReserve && meterInfo != null && !StringUtils.isEmpty(meterInfo.getArchivesCode())){
            doReserve(meterInfo.getArchivesCode());
            return;
        }
        //不需要预约  直接付款
        next();
    }

    @OnClick(R.id.buy_iot_analyze_tv)
    void gasUseClick() {
        toGasUse();
    }

    /**
     * 跳转用气分析
     */
    private void toGasUse() {
        // Passes the routed appMeterId, not the id from the stored record that next sends.
        Intent intent = new Intent(this, GasUseAnalyzeActivity.class);
        intent.putExtra("appMeterId", appMeterId);
        startActivity(intent);
    }

    /**
     * 预约
     *
     * @param archivesCode 用户编号
     */
    private void doReserve(String archivesCode) {
        APIHelper.getInstance().doReserve(new
                ReqHandler<Result<String, Object>>() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(getString(R.string.loading_tip));
                    }

                    @Override
                    public void onSuccess(Result<String, Object> result) {
                        // The reply is a JSON object whose "respStr" field holds a second JSON
                        // text. org.json pulls that text out, and fastjson then parses it into a
                        // Result carrying a ReserveResp.
                        String replyJson = result.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(replyJson);

                            Result<ReserveResp, String> reserveResult = JSON.parseObject(jsonObject.getString("respStr"), new TypeReference<Result<ReserveResp, String>>() {
                            });
                            ReserveResp reserveResp = reserveResult.getResult();
                            // A flag of "1" continues to payment, and any other flag, including
                            // null, shows the tip dialog that links to the URL from the reply.
                            if ("1".equals(reserveResp.getFlag())) {
                                next();
                            } else {
                                showTipDialog(reserveResp.getUrl());
                            }
                        } catch (JSONException e) {
                            // On a parse error nothing opens, and the user is told. onDone still
                            // closes the loading dialog.
                            e.printStackTrace();
                            ToastUtil.showShort(IOTChargeActivity.this, getString(R.string.reserve_reply_error));
                        }
                    }

                    @Override
                    public void onFail(Result<String, Object> result) {
                        ToastUtil.showShort(IOTChargeActivity.this,
                                result.getMessage());
                    }

                    @Override
                    public void onDone() {
                        closeLoadingDialog();
                    }
                }, archivesCode);
    }

    /**
     * 提示弹框
     */
    private void showTipDialog(final String targetUrl) {
        // The cancel action only dismisses the dialog. The confirm action dismisses it first and
        // then opens targetUrl through ToolUtils.goActivityByPath.
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setMessage(getResources().getString(R.string.reserve_tip))
                .addAction(0,
                        getResources().getString(R.string.cancel_btn),
                        QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                .addAction(0,
                        getResources().getString(R.string.sure_btn),
                        QMUIDialogAction.ACTION_PROP_POSITIVE,
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                ToolUtils.goActivityByPath(IOTChargeActivity.this, targetUrl, "0", "1");
                            }
                        })
                .create(R.style.QMUI_Dialog).show();
    }

    private void next() {
        // The payment page needs the stored meter (user number, company, pay agency).
        if (meterInfo == null) {
            ToastUtil.showLong(this, getString(R.string.buy_meter_missing));
            return;
        }
        Intent intent = new Intent(this, PayConfirmIOTActivity.class);
        // The meter id comes from the stored record, and the amount is sent as the trimmed text,
        // so the payment page receives for example "50" rather than a number.
        intent.putExtra("appMeterId", meterInfo.getAppMeterId());
        intent.putExtra("buy_amount", gasAmountEt.getText().toString().trim());
        startActivity(intent);
    }

    @OnTextChanged(R.id.buy_iot_amount_et)
    void gasAmountChange(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        fastClickView.setNumState(input); //  设置快捷金额框是否可点
        buyGasBtn.setEnabled(checkBuyGasClickable());
    }

    private boolean checkBuyGasClickable() {
        // Enables buying only when the parsed amount is above zero: "30" gives 30 and true, while
        // "0" or "0.00" gives 0 and false.
        return !(StringUtils.parseDouble(gasAmountEt.getText().toString().trim()) <= 0);
    }

    @Override
    protected void getTagName() {
        // Sets the inherited TAG field to this class's simple name.
        TAG = IOTChargeActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    private void clearMoneyClickState() {
        fastClickView.clearClick();
    }

    @Override
    protected void addRightBtn() {
        // Adds a text button on the right of the top bar, reusing the share item id, and the
        // button opens MeterManageActivity.
        Button rightBtn =
                mTopBar.addRightTextButton(getResources().getString(R.string.other_meters),
                        R.id.qmui_topbar_item_right_share);
        rightBtn.setTextColor(getResources().getColor(R.color.white));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(new Intent(IOTChargeActivity.this, MeterManageActivity.class));
            }
        });
    }

    private boolean isGasMeter(String meterType) {
        return "12".equals(meterType);
    }

    @Override
    public void moneyClick(String money) {
        // Setting the text triggers gasAmountChange through the bound text watcher, which then
        // updates the quick amount state and the buy button.
        gasAmountEt.setText(money);
    }

}
