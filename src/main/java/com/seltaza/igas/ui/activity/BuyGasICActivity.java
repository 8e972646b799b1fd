/*
 * Shows an IC card top-up page built from the card read result and a stored meter record, then
 * places a purchase order. initView reads the intent extras and fills the labels, switching units,
 * hints and number formats on whether the card type marks a gas-quantity meter. onResume reloads
 * the quick amounts from the merchant config. Typing or picking a quick amount enables the button
 * only for a positive value within the card's maximum purchase. The button sends the order and
 * opens PayConfirmICActivity with the result.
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

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.OrderResult;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.StringUtils;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.CalculateUtil;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.FastInputView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */

public class BuyGasICActivity extends MyBasePage implements FastInputView.FastClickCallback {

    @BindView(R.id.buy_gas_gas_type)
    TextView userGasType;
    @BindView(R.id.buy_gas_ic_meter_type)
    TextView icMeterType;
    @BindView(R.id.buy_gas_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.buy_gas_balance_tv)
    TextView balanceTv;
    @BindView(R.id.buy_gas_balance_ll)
    LinearLayout balanceLl;

    @BindView(R.id.insurance_enddate_ll)
    LinearLayout insuranceEndDateLl;
    @BindView(R.id.buy_gas_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.buy_gas_user_card_no_tv)
    TextView userCardNoTv;
    @BindView(R.id.insurance_enddate_tv)
    TextView insuranceEndDateTv;
    @BindView(R.id.buy_gas_pay_apartment_tv)
    TextView payApartmentTv;
    @BindView(R.id.buy_gas_max_gas_amount_tv)
    TextView maxGasAmountTv;
    @BindView(R.id.metermess_ll)
    LinearLayout meterRemainAmountLl;
    @BindView(R.id.metermess_tv)
    TextView meterRemainAmountTv;
    @BindView(R.id.buy_gas_user_address_tv)
    TextView userAddressTv;

    /**
     * Bound as a TextView; its text is the amount the order sends, entered either by typing or
     * through moneyClick.
     */
    @BindView(R.id.buy_gas_amount_et)
    TextView gasAmountEt;
    @BindView(R.id.buy_gas_des_tv)
    TextView desTv;
    @BindView(R.id.buy_gas_input_unit_tv)
    TextView unitTv;
    @BindView(R.id.buy_gas_btn)
    Button buyGasBtn;

    /**
     * Quick-amount picker; this page registers as its callback in initView and fills its amount
     * list from getCompanyInfo.
     */
    @BindView(R.id.buy_gas_fv)
    FastInputView fastClickView;

    /**
     * readCardResult comes from the launching intent and is used without null checks throughout.
     * meterInfo stays null when no stored record matches appMeterId; no order is placed then.
     */
    private ReadCardMessResult readCardResult;
    private MeterInfoEntity meterInfo;

    @Override
    protected void getTagName() {
        TAG = BuyGasICActivity.class.getSimpleName();
    }

    @Override
    protected void addRightBtn() {
        Button button;
        // Adds the right-hand top bar text button, which opens MeterManageActivity without closing
        // this page.
        button = mTopBar.addRightTextButton(getResources().getString(R.string.other_meters),
                R.id.qmui_topbar_item_right_share);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BuyGasICActivity.this, MeterManageActivity.class);
                toActivity(intent);
            }

        });
    }

    @Override
    public void initView() {
        super.initView();

        getDataShowInfo();
        // From here on, quick-amount picks arrive in moneyClick.
        fastClickView.setCallback(this);
    }

    private void getDataShowInfo() {
        Intent intent = getIntent();
        String appMeterId = intent.getStringExtra("appMeterId");
        readCardResult = (ReadCardMessResult) intent.getSerializableExtra("read_card_result");
        // The balance line is the two-decimal formatted balance, with "--" given to trimNull as
        // its fallback, followed by the money unit. It is filled even when the row is hidden.
        balanceTv.setText(com.seltaza.igas.utils.StringUtils.trimNull(com.seltaza.igas.utils.StringUtils.formatDot2(readCardResult.getAccountBalance()), "--").concat(getString(R.string.unit_money)));
        balanceLl.setVisibility(AppConfigs.showIcBalance() ? View.VISIBLE : View.GONE);
        userGasType.setText(readCardResult.getUserTypeStr());
        icMeterType.setText(readCardResult.getCardLxStr());

        String unit = getString(R.string.unit_money);
        // The card type decides the mode: gas quantity when isGasMeter is true, money otherwise.
        // unit starts as the money unit and is switched here.
        if (isGasMeter(readCardResult.getCardLx())) {
            unit = getString(R.string.unit_gas);
            // The gas maximum is shown as an integer string and the money maximum below with two
            // decimals; in both cases the unit is appended afterwards.
            maxGasAmountTv.setText(com.seltaza.igas.utils.StringUtils.getIntStr(readCardResult.getMaxPurchaseGas()));
            gasAmountEt.setHint(R.string.input_buy_gas_amount);
            desTv.setText(R.string.buy_gas_amount);
        } else {
            maxGasAmountTv.setText(com.seltaza.igas.utils.StringUtils.formatDot2(readCardResult.getMaxPurchaseGas()));
            gasAmountEt.setHint(R.string.input_buy_gas_money);
            desTv.setText(R.string.charge_money);
        }
        maxGasAmountTv.append(unit);
        unitTv.setText(unit);

        // When no stored meter matches appMeterId, the user rows keep their layout text and
        // orderBuyGas stops before sending.
        meterInfo = ToolUtils.getMeterInfo(appMeterId);
        if (meterInfo != null) {
            // The user number label is the user_no text followed by the archives code.
            userNoTv.setText(getString(R.string.user_no).concat(meterInfo.getArchivesCode()));
            userNameTv.setText(ToolUtils.desenUsername(meterInfo.getName()));
            userCardNoTv.setText(meterInfo.getCardNo());
            payApartmentTv.setText(meterInfo.getCompanyName());
            userAddressTv.setText(ToolUtils.desenUseraddress(meterInfo.getAddress()));

        }

        // ext is optional JSON and only an insuranceEndDate key is read. Malformed JSON is logged
        // and the row is hidden instead of crashing the page.
        String ext = readCardResult.getExt();
        String insuranceEndDate = null;
        if (!com.seltaza.igas.utils.StringUtils.isEmpty(ext)){
            try {
                JSONObject jsonObject = new JSONObject(ext);
                if (jsonObject.has("insuranceEndDate")){
                    insuranceEndDate = jsonObject.getString("insuranceEndDate");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty or absent date hides the insurance row.
        if (!com.seltaza.igas.utils.StringUtils.isEmpty(insuranceEndDate)){
            insuranceEndDateLl.setVisibility(View.VISIBLE);
            insuranceEndDateTv.setText(insuranceEndDate);
        }
        else {
            insuranceEndDateLl.setVisibility(View.GONE);
        }



        // The meter remaining amount row is shown for this one merchant code only.
        if (!"RQHG0001".equals(AppConfigs.MERCHANT_CODE)){
            meterRemainAmountLl.setVisibility(View.GONE);
        }
        else {
            meterRemainAmountLl.setVisibility(View.VISIBLE);
            // Defaults to 0.0 when the field is empty or not a number, so the row then reads 0 or
            // 0.00 followed by the unit.
            Double amount = 0.0;
            if (!com.seltaza.igas.utils.StringUtils.isEmpty(readCardResult.getMeterRemainAmt())){
                try{
                    amount = Double.parseDouble(readCardResult.getMeterRemainAmt());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Gas amounts are rounded to whole units, so 12.6 shows as 13; money keeps two
            // decimals, so 12.6 shows as 12.60.
            if (isGasMeter(readCardResult.getCardLx())){
                meterRemainAmountTv.setText(String.format("%.0f",amount)+unit);
            }
            else {
                meterRemainAmountTv.setText(String.format("%.2f",amount)+unit);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the quick amounts are reloaded each time the page comes back to
        // the front.
        getCompanyInfo();
    }

    private void getCompanyInfo() {
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                LogUtil.d("aaaa", "****queryMctBaseConfigList:" + result.getResult());
                List<ComanyInfoBean> infos = result.getResult();
                // Only the first config entry is used; an empty or null list leaves the quick
                // amounts as they were.
                if (infos != null && infos.size() > 0) {
                    ComanyInfoBean info = infos.get(0);
                    if (info != null) {
                        // Gas-quantity cards get the gas amount list and other cards the money
                        // amount list.
                        if (isGasMeter(readCardResult.getCardLx())) {
                            fastClickView.setMoneyList(info.getIcGasAmtList());
                        } else {
                            fastClickView.setMoneyList(info.getIcMoneyAmtList());
                        }
                    }
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                // A failure shows the server message as a short toast and leaves the quick amounts
                // unchanged.
                ToastUtil.showShort(getActivity(), result.getMessage());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        });
    }

    @OnTextChanged(R.id.buy_gas_amount_et)
    void gasAmountChange(CharSequence cs, int start, int end, int count) {
        // Runs on each edit, including text set by moneyClick, so the picker state and the
        // button's enabled state follow every change.
        String amountStr = cs.toString();
        fastClickView.setNumState(amountStr);

        buyGasBtn.setEnabled(checkBuyGasClickable());
    }

    @OnClick(R.id.buy_gas_btn)
    void buyGasClick() {
        orderBuyGas();
    }

    private void orderBuyGas() {
        // The trimmed text is sent as the amount string with no conversion here.
        String amount = gasAmountEt.getText().toString().trim();
        // Without the stored meter there is no user number or meter to order for.
        if (meterInfo == null) {
            ToastUtil.showLong(this, getString(R.string.buy_meter_missing));
            return;
        }

        // onStart shows the loading dialog and onDone closes it. The archives code, card read id,
        // meter id and amount are passed as the request arguments.
        APIHelper.getInstance().orderBuyGas(new ReqHandler<Result<OrderResult, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<OrderResult, Object> result) {
                Intent intent = new Intent(BuyGasICActivity.this, PayConfirmICActivity.class);
                OrderResult orderResult = result.getResult();
                // The confirm page receives the meter id, the order result and the gas-mode flag
                // computed from the card type.
                intent.putExtra("appMeterId", meterInfo.getAppMeterId());
                intent.putExtra("order_result", orderResult);
                intent.putExtra("is_gas", isGasMeter(readCardResult.getCardLx()));
                toActivity(intent);
            }

            @Override
            public void onFail(Result<OrderResult, Object> result) {
                ToastUtil.showLong(BuyGasICActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meterInfo.getArchivesCode(), readCardResult.getReadCardId(),
                meterInfo.getAppMeterId(), amount);
    }

    /**
     * Allows buying only from 1 up to the card's maximum. With a maximum of "200", an input of 150
     * enables the button, while 0 or 250 disable it.
     */
    private boolean checkBuyGasClickable() {
        String str = gasAmountEt.getText().toString().trim();
        // The input is read as an int by the card-package StringUtils, not the app StringUtils
        // used elsewhere in this class.
        int num = StringUtils.safeValueOf(str);
        if (num <= 0)
            return false;

        // The maximum is parsed as a double, and the int input is compared against it directly.
        if (num > CalculateUtil.safeParseDouble(readCardResult.getMaxPurchaseGas()))
            return false;

        return true;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.ic_card_purchase);
    }

    @Override
    protected void leftBtnClicked() {
        // Top bar back opens MainActivity, finishes this page, then asks the application to finish
        // each listed activity by its simple name.
        Intent intent = new Intent(this, MainActivity.class);
        toActivity(intent);
        UIUtils.finishPage(this);
        MyApplication.getInstance().finishAct(BindMeterActivity.class.getSimpleName());
        MyApplication.getInstance().finishAct(ReadCardActivity.class.getSimpleName());
        MyApplication.getInstance().finishAct(BindMeterDetailActivity.class.getSimpleName());
        MyApplication.getInstance().finishAct(BindMeterDetailListActivity.class.getSimpleName());
        MyApplication.getInstance().finishAct(ResultBindSuccessActivity.class.getSimpleName());
        MyApplication.getInstance().finishAct(MeterManageActivity.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_buy_gas_ic;
    }

    private boolean isGasMeter(String cardLx) {
        // Only card type "12" selects gas-quantity mode; any other value, including null, selects
        // money mode.
        return "12".equals(cardLx);
    }

    private void clearMoneyClickState() {
        fastClickView.clearClick();
    }

    @Override
    public void moneyClick(String money) {
        // Setting the text fires gasAmountChange, which updates the picker state and the buy
        // button.
        gasAmountEt.setText(money);
    }
}
