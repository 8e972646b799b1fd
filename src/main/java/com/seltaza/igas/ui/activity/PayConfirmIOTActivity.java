/*
 * Runs the IoT meter payment as a chain of callbacks that share the fields isDeduction, meterInfo
 * and the adapter's selected channel. initView reads the extras and calls queryIot(false), which
 * compares the prepaid balance to the amount. When the balance is too low, it loads the pay
 * channels and then preselects the channel used last. confirmBuy creates an order, then either
 * deducts from the balance or pays through PayUtil. Both routes end in startQuery, and QueryUtil
 * reports back to queryResult, which either shows the new balance through queryIot(true) or opens
 * the failure page.
 */
package com.seltaza.igas.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.seltaza.igas.R;
import com.seltaza.igas.entity.BuyGasResult;
import com.seltaza.igas.entity.DeductResult;
import com.seltaza.igas.entity.IOTMeter;
import com.seltaza.igas.entity.PayTypeInfo;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.enums.PayTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.adapter.PayTypeAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.QueryUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.utils.payUtils.PayUtil;
import com.seltaza.igas.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays an IoT meter's top-up ("appMeterId", "buy_amount"), after PayConfirmICActivity: from the
 * household's prepaid balance when it covers the amount (deduction), otherwise through the chosen
 * channel; the server's order state decides, and success shows the balance the server then reports.
 */
public class PayConfirmIOTActivity extends MyBasePage implements QueryUtil.QueryCallback {

    @BindView(R.id.pay_iot_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.pay_iot_meter_no_tv)
    TextView meterNoTv;
    @BindView(R.id.pay_iot_amount_tv)
    TextView amountTv;
    @BindView(R.id.pay_iot_prepay_tv)
    TextView prepayTv;
    @BindView(R.id.pay_iot_deduction_remind_tv)
    TextView deductionTipTv;
    @BindView(R.id.pay_iot_listview)
    ListViewForScrollView payTypeLv;
    @BindView(R.id.pay_iot_result_tv)
    TextView resultTv;
    @BindView(R.id.pay_iot_sure_btn)
    Button confirmBtn;

    /**
     * One business type for every request, for PayUtil and for QueryUtil, so the order, payment
     * and state query all refer to the same kind of business.
     */
    private final BizTypeEnum bizType = BizTypeEnum.ESLINKIC_IOT;
    private final List<PayTypeInfo> payTypeInfos = new ArrayList<>();
    private PayTypeAdapter adapter;
    private MeterInfoEntity meterInfo;
    private String buyAmount;
    /**
     * Decided only by queryIot(false); confirmBuy reads it both to choose deduction or pay and to
     * send the "1"/"0" flag with the order.
     */
    private boolean isDeduction;

    @Override
    public void initView() {
        super.initView();
        adapter = new PayTypeAdapter(this, payTypeInfos);
        payTypeLv.setAdapter(adapter);
        // Every later request takes its ids from this record, so it must be loaded before queryIot
        // runs below.
        meterInfo = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        buyAmount = getIntent().getStringExtra("buy_amount");
        userNoTv.setText(meterInfo.getArchivesCode());
        meterNoTv.setText(meterInfo.getMeterNo());
        amountTv.setText(StringUtils.formatDot2(buyAmount).concat(getString(R.string.unit_money)));
        // Called only after meterInfo and buyAmount are set, since the query and the balance
        // comparison use both.
        queryIot(false);
    }

    /** The meter's balances: before paying the prepaid one decides the way, after it the new balance is shown. */
    private void queryIot(final boolean paid) {
        APIHelper.getInstance().queryIotInfo(new ReqHandler<Result<IOTMeter, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<IOTMeter, Object> result) {
                List<IOTMeter.MeterBean> meters = result.getResult().getMeterList();
                // With no meter returned, nothing is shown, no channels are loaded and the confirm
                // button keeps its current state; only the first meter is ever used.
                if (meters == null || meters.isEmpty()) return;
                IOTMeter.MeterBean meter = meters.get(0);
                if (paid) {
                    // After payment the account balance is shown, not the prepaid balance compared
                    // below.
                    resultTv.setText(getString(R.string.buy_iot_success, StringUtils.formatDot2(meter.getAcctBalance())));
                    resultTv.setVisibility(View.VISIBLE);
                    return;
                }
                prepayTv.setText(StringUtils.formatDot2(meter.getPrepayBalance()).concat(getString(R.string.unit_money)));
                // Equal counts as enough: a prepaid balance of 50.00 and an amount of 30 give 50.0
                // >= 30.0, so the page uses deduction; with 20.00 it becomes false and the channel
                // list loads.
                isDeduction = StringUtils.parseDouble(meter.getPrepayBalance()) >= StringUtils.parseDouble(buyAmount);
                deductionTipTv.setVisibility(isDeduction ? View.VISIBLE : View.GONE);
                // With deduction the button is ready at once; otherwise it stays disabled until
                // selectChannel sees a pay type code.
                confirmBtn.setEnabled(isDeduction);
                if (!isDeduction) {
                    getPayTypes();
                }
            }

            @Override
            public void onFail(Result<IOTMeter, Object> result) {
                ToastUtil.showShort(PayConfirmIOTActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meterInfo.getAppMeterId());
    }

    private void getPayTypes() {
        APIHelper.getInstance().getPayTypes(new ReqHandler<Result<ArrayList<PayTypeInfo>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<ArrayList<PayTypeInfo>, Object> result) {
                // A null list adds nothing, but the last-used channel is still requested; its
                // handler checks the adapter count before selecting.
                if (result.getResult() != null) {
                    payTypeInfos.addAll(result.getResult());
                    adapter.notifyDataSetChanged();
                }
                // Requested only after the channels are in the adapter, so the preselection has
                // items to match against.
                getLastPayType();
            }

            @Override
            public void onFail(Result<ArrayList<PayTypeInfo>, Object> result) {
            }

            @Override
            public void onDone() {
            }
        }, ToolUtils.getUserId(), meterInfo.getCompanyCode(), "1", bizType.code());
    }

    private void getLastPayType() {
        APIHelper.getInstance().getLstPayType(new ReqHandler<Result<PayTypeInfo, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<PayTypeInfo, Object> result) {
                // The last channel is applied only when it exists and the list is not empty;
                // otherwise the user must tap a row.
                if (result.getResult() != null && result.getResult().getChannelCode() != null && adapter.getCount() > 0) {
                    selectChannel(result.getResult().getChannelCode());
                }
            }

            @Override
            public void onFail(Result<PayTypeInfo, Object> result) {
            }

            @Override
            public void onDone() {
            }
        }, ToolUtils.getUserId(), meterInfo.getCompanyCode(), bizType.code());
    }

    @OnItemClick(R.id.pay_iot_listview)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectChannel(adapter.getItem(position).getChannelCode());
    }

    private void selectChannel(String channelCode) {
        adapter.setSelectedChannel(channelCode);
        // The adapter decides whether the code matches one of its entries; confirm stays disabled
        // while it reports no pay type code.
        confirmBtn.setEnabled(adapter.getPayTypeCode() != null);
    }

    @OnClick(R.id.pay_iot_sure_btn)
    void confirmBuy() {
        APIHelper.getInstance().buyGasOrder(new ReqHandler<Result<BuyGasResult, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<BuyGasResult, Object> result) {
                // The order's batch number links the deduction or payment, and the later state
                // query, to this order.
                String transactionBatchNum = result.getResult().getTransactionBatchNum();
                if (isDeduction) {
                    deduction(transactionBatchNum);
                } else {
                    pay(transactionBatchNum);
                }
            }

            @Override
            public void onFail(Result<BuyGasResult, Object> result) {
                ToastUtil.showLong(PayConfirmIOTActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meterInfo.getCompanyCode(), buyAmount, ToolUtils.getUserId(), buyAmount, bizType.code(), meterInfo.getArchivesCode(),
                meterInfo.getPayAgencyCode(), "", meterInfo.getCompanyCode(), meterInfo.getAppMeterId(), meterInfo.getMeterNo(), isDeduction ? "1" : "0", "");
    }

    private void deduction(final String transactionBatchNum) {
        APIHelper.getInstance().deduct(new ReqHandler<Result<DeductResult, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<DeductResult, Object> result) {
                // Deduction returns its own payment batch number, which startQuery needs together
                // with the order's.
                startQuery(transactionBatchNum, result.getResult().getPayBatchNum());
            }

            @Override
            public void onFail(Result<DeductResult, Object> result) {
                showShortToast(result.getMessage());
            }

            @Override
            public void onDone() {
            }
        }, transactionBatchNum);
    }

    private void pay(final String transactionBatchNum) {
        PayUtil payUtil = PayUtil.getUtil(bizType, PayTypeEnum.getPayType(adapter.getPayTypeCode()), this, transactionBatchNum);
        // No pay handler for this channel ends the flow with a short toast; the order already
        // created is not queried.
        if (payUtil == null) {
            ToastUtil.showShort(this, "请检查商户的支付配置");
            return;
        }
        payUtil.setPayCallback(new PayUtil.PayCallback() {
            @Override
            public void paySuccess(String payBatchNum) {
                // The payment SDK's batch number feeds the same state query as a deduction.
                startQuery(transactionBatchNum, payBatchNum);
            }

            @Override
            public void payFailed(String message) {
                ToastUtil.show(PayConfirmIOTActivity.this, message, Toast.LENGTH_LONG);
            }
        });
        payUtil.pay();
    }

    private void startQuery(String transactionBatchNum, String payBatchNum) {
        // This dialog stays open until queryResult closes it, whatever QueryUtil reports.
        showLoadingDialog(getString(R.string.querying_result));
        new QueryUtil(bizType, payBatchNum, transactionBatchNum, this).queryState();
    }

    @Override
    public void queryResult(String batch, String payChannel, boolean isSuccess, boolean isJustPay, String transactionBatchNum, String errorMessage) {
        closeLoadingDialog();
        if (isSuccess) {
            // The button is hidden after success so the same page cannot place a second order.
            confirmBtn.setVisibility(View.GONE);
            // Reuses the balance query with paid set, which only writes the result line and leaves
            // the deduction state alone.
            queryIot(true);
        } else {
            // On failure the page hands the batch numbers and business type to the failure page,
            // which shows the result title and failure text.
            ResultPayFailActivity.toFailPage(this, getString(R.string.buy_iot_result), getString(R.string.buy_iot_pay_fail), batch, transactionBatchNum, bizType);
        }
    }

    @Override
    protected String navTitle() {
        return getString(R.string.pay_confirm);
    }

    @Override
    protected void getTagName() {
        TAG = PayConfirmIOTActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_confirm_iot;
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }
}
