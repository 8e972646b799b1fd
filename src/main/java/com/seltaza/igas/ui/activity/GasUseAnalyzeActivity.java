/*
 * Shows one meter's gas use. initView looks the meter up among the stored meters by the
 * "appMeterId" extra and fills the detail rows from it. It then makes two server requests with the
 * meter's app meter id: queryIotInfo yields the balance, and queryGasUse appends one row per
 * period to useListLl. Only the first request drives the loading dialog. The second runs without
 * one, and either may answer first.
 */
package com.seltaza.igas.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.R;
import com.seltaza.igas.entity.IOTMeter;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/** Gas use of the meter handed ("appMeterId"): its stored details and balance, then the gas used per period as the server lists it. */
public class GasUseAnalyzeActivity extends MyBasePage {

    @BindView(R.id.gas_use_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.gas_use_meter_no_tv)
    TextView meterNoTv;
    @BindView(R.id.gas_use_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.gas_use_company_tv)
    TextView companyTv;
    @BindView(R.id.gas_use_address_tv)
    TextView addressTv;
    @BindView(R.id.gas_use_balance_tv)
    TextView balanceTv;
    @BindView(R.id.gas_use_list_ll)
    LinearLayout useListLl;
    @BindView(R.id.gas_use_empty_tv)
    TextView emptyTv;

    @Override
    public void initView() {
        super.initView();
        MeterInfoEntity meterInfo = ToolUtils.getMeterInfo(getIntent().getStringExtra("appMeterId"));
        // For an unknown id or a missing extra, the rows stay empty and neither request is sent.
        if (meterInfo == null) {
            return;
        }
        userNoTv.setText(meterInfo.getArchivesCode());
        meterNoTv.setText(meterInfo.getMeterNo());
        // Name and address pass through ToolUtils.desenUsername and desenUseraddress, unlike the
        // other rows, which show the stored values directly.
        userNameTv.setText(ToolUtils.desenUsername(meterInfo.getName()));
        companyTv.setText(meterInfo.getCompanyName());
        addressTv.setText(ToolUtils.desenUseraddress(meterInfo.getAddress()));
        APIHelper.getInstance().queryIotInfo(new ReqHandler<Result<IOTMeter, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<IOTMeter, Object> result) {
                List<IOTMeter.MeterBean> meters = result.getResult().getMeterList();
                // Only the first meter in the answer's list gives the balance. An empty or null
                // list leaves the balance row untouched.
                if (meters == null || meters.isEmpty()) return;
                // The balance text is formatDot2's output of getAcctBalance followed by the
                // unit_money string.
                balanceTv.setText(StringUtils.formatDot2(meters.get(0).getAcctBalance()).concat(getString(R.string.unit_money)));
            }

            @Override
            public void onFail(Result<IOTMeter, Object> result) {
                ToastUtil.showShort(GasUseAnalyzeActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, meterInfo.getAppMeterId());
        // Sent right after the balance request without waiting for it, so the two answers can
        // arrive in either order.
        queryGasUse(meterInfo.getAppMeterId());
    }

    /** One row per period (period, volume, amount); none shows the empty text. */
    private void queryGasUse(String appMeterId) {
        APIHelper.getInstance().queryGasUseList(new ReqHandler<Result<List<JSONObject>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<List<JSONObject>, Object> result) {
                // A null result is walked as an empty list, so it still reaches the empty-view
                // check below.
                for (JSONObject use : result.getResult() != null ? result.getResult() : new ArrayList<JSONObject>()) {
                    // Each row shows "period", then "useGas" followed by the gas unit, then
                    // "useAmount" through formatDot2 followed by the money unit. Rows are added to
                    // whatever useListLl already holds, and nothing here removes them.
                    View row = View.inflate(GasUseAnalyzeActivity.this, R.layout.item_gas_use, null);
                    ((TextView) row.findViewById(R.id.gas_use_period_tv)).setText(use.getString("period"));
                    ((TextView) row.findViewById(R.id.gas_use_volume_tv)).setText(use.getString("useGas").concat(getString(R.string.unit_gas)));
                    ((TextView) row.findViewById(R.id.gas_use_amount_tv)).setText(StringUtils.formatDot2(use.getString("useAmount")).concat(getString(R.string.unit_money)));
                    useListLl.addView(row);
                }
                // Decided by the child count after the loop, so the empty text shows only when the
                // container has no rows at all.
                emptyTv.setVisibility(useListLl.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Result<List<JSONObject>, Object> result) {
                // A failed list request shows the message and leaves emptyTv unchanged.
                ToastUtil.showShort(GasUseAnalyzeActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
            }
        }, appMeterId);
    }

    @Override
    protected String navTitle() {
        return getString(R.string.buy_gas_analyze);
    }

    @Override
    protected void getTagName() {
        TAG = GasUseAnalyzeActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_gas_use_analyze;
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }
}
