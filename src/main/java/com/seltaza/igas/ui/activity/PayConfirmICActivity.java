/*
 * Shows the summary of an IC-card gas purchase order taken from the intent, then moves it through
 * payment or balance deduction to the card-writing page. initView reads the order, the meter
 * record and the gas flag and renders amounts, fee rows and ladder prices. When money is still due
 * it also loads the payment channels and then preselects the last-used one. The confirm button
 * calls buyGas, which creates the order on the server and hands its batch number to either
 * deduction or pay. Both paths end in startQuery, whose QueryUtil callback queryResult opens
 * WriteCardActivity or the failure page. Every step reads orderResult and meterInfo, so initView
 * has to run first.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.BuyGasResult;
import com.seltaza.igas.entity.DeductResult;
import com.seltaza.igas.entity.FeeDetail;
import com.seltaza.igas.entity.LadderPrice;
import com.seltaza.igas.entity.OrderResult;
import com.seltaza.igas.entity.PayTypeInfo;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.enums.PayTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.Logger;
import com.seltaza.igas.ui.adapter.PayTypeAdapter;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.CalculateUtil;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.QueryUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.utils.payUtils.PayUtil;
import com.seltaza.igas.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.Log;

/**
 * 购气支付确认
 */
public class PayConfirmICActivity extends MyBasePage implements QueryUtil.QueryCallback {

    /**
     * Channel list adapter; it holds the selected channel, which pay reads back through
     * getPayTypeCode.
     */
    private PayTypeAdapter adapter;
    /**
     * Backing list shared with the adapter. getPayTypes appends to it and then notifies, so the
     * list object is never replaced.
     */
    private List<PayTypeInfo> payTypeInfos = new ArrayList<>();


    /**
     * Business type sent to the channel request and passed to QueryUtil, the failure page and the
     * write-card parameters; startQuery assigns the same value again.
     */
    private BizTypeEnum bizType = BizTypeEnum.ESLINKIC_IC;

    /**
     * Meter record looked up by the appMeterId extra; it supplies the company, archive, agency,
     * card and factory codes to every request. When it is null, getPayTypes returns at once.
     */
    private MeterInfoEntity meterInfo;

    /**
     * Order summary from the order_result extra; its fee total decides between paying and
     * deducting.
     */
    private OrderResult orderResult;

    private String userId;
    /**
     * From the is_gas extra, default false; it picks the unit and number format of the purchase
     * amount and is passed on to the write-card page.
     */
    private boolean isGasMeter;


    @OnItemClick(R.id.pay_confirm_listview)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Makes the tapped row's channel code the adapter's selection, which pay uses when the
        // order is paid.
        adapter.setSelectedChannel(adapter.getItem(position).getChannelCode());
    }

    @BindView(R.id.pay_confirm_listview)
    ListViewForScrollView payTypeLv;

    @BindView(R.id.pay_confirm_buy_amount_tv)
    TextView gasAmountTv;

    @BindView(R.id.pay_confirm_account_balance_tv)
    TextView balanceTv;

    @BindView(R.id.pay_confirm_fee_total_tv)
    TextView feeTotalTv;

    @BindView(R.id.pay_confirm_deduction_money_tv)
    TextView deductionTv;

    @BindView(R.id.pay_confirm_should_pay_tv)
    TextView shouldPayTv;

    @BindView(R.id.pay_confirm_ladder_price_tv)
    TextView ladderPriceTv;

    @BindView(R.id.higher_price_tip_tv)
    TextView higherPriceTv;

    @BindView(R.id.pay_confirm_fee_details_ll)
    LinearLayout feeDetailsLl;

    @BindView(R.id.pay_confirm_ladder_ll)
    LinearLayout ladderPricesLl;

    @BindView(R.id.pay_confirm_sure_btn)
    Button confirmBtn;

    @BindView(R.id.pay_confirm_deduction_remind_tv)
    TextView deductionTipTv;

    @Override
    protected void getTagName() {
        TAG=PayConfirmICActivity.class.getSimpleName();
    }

    @OnClick(R.id.pay_confirm_sure_btn)
    void confirmBuy(){
        // Goes straight to order creation; the permission-grant callback below also ends in
        // buyGas.
        buyGas();
    }

    @Override
    public void initView() {
        super.initView();

        adapter = new PayTypeAdapter(PayConfirmICActivity.this, payTypeInfos);
        payTypeLv.setAdapter(adapter);

        // The rest of the page dereferences orderResult without checks, so this extra has to be
        // present.
        orderResult = (OrderResult) getIntent().getSerializableExtra("order_result");
        meterInfo =  ToolUtils.getMeterInfo( getIntent().getStringExtra("appMeterId"));
        // buyGasOrder sends userId on the deduction path too, where getPayTypes never runs.
        userId = ToolUtils.getUserId();
        isGasMeter = getIntent().getBooleanExtra("is_gas", false);

        // The summary is rendered synchronously before the asynchronous channel request starts, so
        // it is visible while that call is pending.
        showConfirmInfo();

        // A fee total that parses to 0 (for example "0.00") means the balance covers the whole
        // cost: no channel list is fetched and the deduction notice is shown instead.
        if (CalculateUtil.safeParseDouble(orderResult.getFeeTotal()) != 0) {
            getPayTypes();
            deductionTipTv.setVisibility(View.GONE);
        } else {
            deductionTipTv.setVisibility(View.VISIBLE);
        }

    }

    private void showConfirmInfo() {
        String unitGas = getString(R.string.unit_gas);
        String unitMoney = getString(R.string.unit_money);
        // A gas meter shows the purchase amount through getIntStr with the gas unit; any other
        // meter shows it with two decimals and the money unit.
        String gasAmountText = (isGasMeter ? StringUtils.getIntStr(orderResult.getPurchaseGas()) : StringUtils.formatDot2(orderResult.getPurchaseGas())).concat(!isGasMeter ? unitMoney : unitGas);
        gasAmountTv.setText(gasAmountText);

        String balanceText = StringUtils.formatDot2(orderResult.getAccountBalance()).concat(unitMoney);
        balanceTv.setText(balanceText);

        showFeeDetails();

        feeTotalTv.setText(StringUtils.formatDot2(orderResult.getTotalCost()).concat(unitMoney));

        deductionTv.setText(StringUtils.formatDot2(orderResult.getAccountExpenditure()).concat(unitMoney));

        shouldPayTv.setText(StringUtils.formatDot2(orderResult.getFeeTotal()).concat(unitMoney));

        showLadderPrices();

        // Only the exact string "1" shows the higher-ladder tip; null or any other value hides it.
        if ("1".equals(orderResult.getHighLadderPriceFlag())) {
            higherPriceTv.setVisibility(View.VISIBLE);
        } else {
            higherPriceTv.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one inflated row per price record to ladderPricesLl. With exactly one record, the
     * single-price string replaces the interval text. A null list hides the ladder label; an empty
     * list adds no rows but still shows the label.
     */
    private void showLadderPrices() {
        List<LadderPrice> priceRecordList = orderResult.getPriceRecordList();

        if (priceRecordList != null) {
            for (LadderPrice ladderPrice : priceRecordList) {
                View priceView = View.inflate(context, R.layout.item_prices, null);
                TextView ladderTv = priceView.findViewById(R.id.pay_confirm_ladder_tv);
                TextView ladderFeeTv = priceView.findViewById(R.id.pay_confirm_ladder_fee_tv);
                ladderTv.setText(priceRecordList.size() == 1 ? getString(R.string.price_single) : ladderPrice.getQuantityInterval());
                ladderFeeTv.setText(ladderPrice.getPrice());
                ladderPricesLl.addView(priceView);
            }
            ladderPriceTv.setVisibility(View.VISIBLE);
        } else {
            ladderPriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per fee record: the item name followed by gas_money_format filled with the
     * two-decimal price and the quantity, and next to it the cost with the money unit. The loop
     * reads the list directly, so the order must carry a fee list.
     */
    private void showFeeDetails() {
        List<FeeDetail> feeDetailList = orderResult.getSeltazaFeeRecordList();
        for (FeeDetail feeDetail : feeDetailList) {
            String feeText = feeDetail.getFeeItem() + String.format(getString(R.string.gas_money_format), StringUtils.formatDot2(feeDetail.getFeePrice()), feeDetail.getFeeQuantity());
            View itemView = View.inflate(context, R.layout.item_fee_details, null);
            TextView gasPriceTv = itemView.findViewById(R.id.pay_confirm_gas_price_tv);
            TextView gasMoneyTv = itemView.findViewById(R.id.pay_confirm_gas_money_tv);
            gasPriceTv.setText(feeText);
            gasMoneyTv.setText(StringUtils.formatDot2(feeDetail.getFeeCost()).concat(getString(R.string.unit_money)));
            feeDetailsLl.addView(itemView);
        }
    }


    /**
     * Requests the channels for this user, company, the literal "1" and the business type code. A
     * non-empty result is appended and shown. getLastPayType then runs even when the list came
     * back empty. A failure leaves the list empty and the confirm button as it was.
     */
    private void getPayTypes() {
        if (meterInfo == null) {
            return;
        }

        userId = ToolUtils.getUserId();
        APIHelper.getInstance().getPayTypes(new ReqHandler<Result<ArrayList<PayTypeInfo>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<ArrayList<PayTypeInfo>, Object> objectObjectResult) {
                if (objectObjectResult.getResult() != null && objectObjectResult.getResult().size() > 0) {
                    payTypeInfos.addAll(objectObjectResult.getResult());
                    adapter.notifyDataSetChanged();
                }
                getLastPayType();
            }

            @Override
            public void onFail(Result<ArrayList<PayTypeInfo>, Object> objectObjectResult) {

            }

            @Override
            public void onDone() {
            }
        }, userId, meterInfo.getCompanyCode(), "1", bizType.code());

    }


    /**
     * Runs only from getPayTypes' success handler, after the null check there, so meterInfo is
     * non-null here.
     */
    private void getLastPayType() {

        APIHelper.getInstance().getLstPayType(new ReqHandler<Result<PayTypeInfo, Object>>() {


            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<PayTypeInfo, Object> payTypeInfoObjectResult) {
                // A missing result or channel code leaves the selection and the button unchanged.
                if (payTypeInfoObjectResult.getResult() == null || payTypeInfoObjectResult.getResult().getChannelCode() == null) {
                    return;
                }

                String channelCode = payTypeInfoObjectResult.getResult().getChannelCode();
                // The selection is applied only when channels are loaded, and the button is
                // enabled only for a non-empty code.
                if (adapter.getCount() > 0) {
                    adapter.setSelectedChannel(channelCode);
                    if (!TextUtils.isEmpty(channelCode)) {
                        confirmBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFail(Result<PayTypeInfo, Object> payTypeInfoObjectResult) {

            }

            @Override
            public void onDone() {
            }
        }, userId, meterInfo.getCompanyCode(), BizTypeEnum.ESLINKIC_IC.code());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(PayConfirmICActivity.this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_pay_confirm;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String navTitle() {
        return getString(R.string.pay_confirm);
    }


    /**
     * True when the fee total parses to exactly 0, such as "0" or "0.00". Double.parseDouble
     * throws on null or non-numeric text.
     */
    private boolean isDeduction(String feeTotal) {
        return Double.parseDouble(feeTotal) == 0;
    }


    /**
     * Creates the server order. With a fee total of "0" and a total cost of "30", it sends 30 with
     * deduction flag "1" and continues to deduction. With a fee total of "20", it sends 20 with
     * flag "0" and continues to pay.
     */
    private void buyGas() {


        String buyAmount = isDeduction(orderResult.getFeeTotal()) ? orderResult.getTotalCost() : orderResult.getFeeTotal();
        String deductionFlag = isDeduction(orderResult.getFeeTotal()) ? "1" : "0";
        APIHelper.getInstance().buyGasOrder(new ReqHandler<Result<BuyGasResult, Object>>() {

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<BuyGasResult, Object> buyGasResultObjectResult) {
                // The handler reads the result's batch number without a null check, so a success
                // response must carry a result.
                Logger.e(TAG, buyGasResultObjectResult.getResult().getTransactionBatchNum());

                closeLoadingDialog();
                // Same test as the one that built deductionFlag, so the branch always matches the
                // flag sent.
                if (isDeduction(orderResult.getFeeTotal())) {
                    deduction(buyGasResultObjectResult.getResult().getTransactionBatchNum());
                } else {
                    pay(buyGasResultObjectResult.getResult());
                }
            }

            @Override
            public void onFail(Result<BuyGasResult, Object> buyGasResultObjectResult) {
                closeLoadingDialog();
                // On failure the server's message is shown and the page stays open for another
                // attempt.
                ToastUtil.showLong(PayConfirmICActivity.this, buyGasResultObjectResult.getMessage());
            }

            @Override
            public void onDone() {

            }
        }, meterInfo.getCompanyCode(), buyAmount,
                userId, orderResult.getPurchaseGas(), BizTypeEnum.ESLINKIC_IC.code(),
                meterInfo.getArchivesCode(), meterInfo.getPayAgencyCode(), orderResult.getOrderId(),
                orderResult.getOrganizationNo(), meterInfo.getAppMeterId(), meterInfo.getCardNo(), deductionFlag
                , "");
    }


    /**
     * Builds the PayUtil for the channel selected in the adapter and the order's transaction batch
     * number. A null util stops here with a toast about the merchant payment configuration.
     */
    private void pay(final BuyGasResult buyGasResult) {

        PayUtil payUtil = PayUtil.getUtil(BizTypeEnum.ESLINKIC_IC, PayTypeEnum.getPayType(adapter.getPayTypeCode()), PayConfirmICActivity.this, buyGasResult.getTransactionBatchNum());
        if (payUtil == null) {
            ToastUtil.showShort(PayConfirmICActivity.this, "请检查商户的支付配置");
            return;
        }
        payUtil.setPayCallback(new PayUtil.PayCallback() {

            @Override
            public void paySuccess(String batch) {
                Logger.e(TAG, "支付成功" + " batch" + batch);
                // Both the order's transaction batch and the batch reported by the payment go to
                // the result query.
                startQuery(buyGasResult.getTransactionBatchNum(), batch);

            }

            @Override
            public void payFailed(String message) {
                // A failed payment only shows the message; no query is started.
                ToastUtil.show(PayConfirmICActivity.this, message, Toast.LENGTH_LONG);
            }
        });
        payUtil.pay();
    }

    /**
     * Holds the running query so it stays referenced; each startQuery call replaces it.
     */
    private QueryUtil queryUtil;

    /**
     * Common end of the pay, deduction and web-payment-result paths. It shows the querying dialog,
     * which queryResult closes, and starts QueryUtil with this activity as the callback.
     */
    public void startQuery(String transactionBatchNum, String payBatchNum) {
        showLoadingDialog(getString(R.string.querying_result));
        bizType=BizTypeEnum.ESLINKIC_IC;
        queryUtil = new QueryUtil(bizType, payBatchNum, transactionBatchNum, PayConfirmICActivity.this);
        queryUtil.queryState();
    }

    @Override
    public void queryResult(String batch, String payChannel, boolean isSuccess, boolean isJustPay, String transactionBatchNum, String errorMessage) {

        closeLoadingDialog();
        // On success the card-writing page opens with the transaction batch. On failure the
        // failure page gets both batch numbers; payChannel, isJustPay and errorMessage are not
        // read.
        if (isSuccess) {
            toWriteCard(transactionBatchNum);
        } else {
            ResultPayFailActivity.toFailPage(PayConfirmICActivity.this, getString(R.string.buy_gas_result), getString(R.string.buy_gas_pay_fail), batch, transactionBatchNum, bizType);
        }


    }

    /**
     * Settles a zero-fee order from the account balance for the transaction batch returned by
     * buyGas. The payment batch from the response is then queried the same way as a paid order.
     */
    private void deduction(final String trsactionBatchNum) {
        APIHelper.getInstance().deduct(new ReqHandler<Result<DeductResult, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<DeductResult, Object> deductResultObjectResult) {
                closeLoadingDialog();
                startQuery(trsactionBatchNum, deductResultObjectResult.getResult().getPayBatchNum());
            }

            @Override
            public void onFail(Result<DeductResult, Object> deductResultObjectResult) {
                closeLoadingDialog();
                showShortToast(deductResultObjectResult.getMessage());
            }

            @Override
            public void onDone() {
            }
        }, trsactionBatchNum);
    }


    /**
     * @param transactionBatchNum 交易批次号
     */
    private void toWriteCard(String transactionBatchNum) {
        // Packs meter and order data into WriteCardPageParams under the write_page_info extra. The
        // card type is mapped from the meter's IC type string through ICCardTypeEnum.
        Intent writeCardIntent = new Intent(context, WriteCardActivity.class);
        WriteCardPageParams params = new WriteCardPageParams();
        params.setAppMeterId(meterInfo.getAppMeterId());
        params.setBiztype(bizType);
        params.setBuyAmount(orderResult.getPurchaseGas());
        params.setCardNo(meterInfo.getCardNo());
        params.setCompanyCode(meterInfo.getCompanyCode());
        params.setIcCardType(getIcType(meterInfo.getIcType()));
        params.setFactoryCode(meterInfo.getFactoryCode());
        params.setTransactionBatchNum(transactionBatchNum);
        params.setArchivesCode(meterInfo.getArchivesCode());
        params.setGasMeter(isGasMeter);
        writeCardIntent.putExtra("write_page_info", params);
        context.startActivity(writeCardIntent);
    }

    private ICCardTypeEnum getIcType(String icTypeStr) {
        return ICCardTypeEnum.ofBizCardTypeCode(icTypeStr);
    }



    /**
     * Request code shared by requestFileandPhonePermission and onRequestPermissionsResult, so only
     * this request is handled below.
     */
    private static final int REQUEST_WRITE_AND_PHONE_STATE = 588;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        // Other request codes are left to the superclass. A grant leads to buyGas; a denial asks
        // for the same two permissions again.
        if (requestCode == REQUEST_WRITE_AND_PHONE_STATE) {

            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, results, new PermissionUtil.OnRequestPermissionsResultCallbacks() {

                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    Log.e(TAG, "onPermissionsGranted");
                    buyGas();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean hasPermanentlyDenied) {
                    Log.e(TAG, "onPermissionsDenied");

                    requestFileandPhonePermission();
                }


            });
        }
    }


    /**
     * Asks for storage-write and phone-state permissions under REQUEST_WRITE_AND_PHONE_STATE; the
     * caller ignores the returned boolean.
     */
    private boolean requestFileandPhonePermission() {
        return PermissionUtil.requestPerssions(context,
                REQUEST_WRITE_AND_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the web payment page. Only REQ_HTML_PAY_RESULT with RESULT_OK
        // and payResult "refresh" starts a query, using the batch numbers that page put in the
        // intent.
        if (Constants.REQ_HTML_PAY_RESULT == requestCode && resultCode == RESULT_OK && "refresh".equals(data.getStringExtra("payResult"))) {
            this.startQuery(data.getStringExtra("transactionBatchNum") , data.getStringExtra("payBatchNum"));
        }
    }
}
