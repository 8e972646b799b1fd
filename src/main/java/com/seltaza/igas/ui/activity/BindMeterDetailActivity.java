/*
 * Shows one meter offered for binding, which arrives under Constants.EXTRA_KEY_METER, and binds it
 * to the signed-in user on request. initView reads the extra into meter and fills six detail rows.
 * bindClick sends the user id and the meter's app meter id to the server. On success the server's
 * meter is appended to the stored meters and saved with the user. The result page then opens with
 * that meter, and this page closes together with the two earlier pages of the flow.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.enums.AccountType;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;

import java.util.List;

/** The meter it is handed ("UserInfoEntity"); binds it to the user, stores it with the user's meters, then the result page. */
public class BindMeterDetailActivity extends MyBasePage {
    @BindView(R.id.bind_detail_user_no_tv)
    TextView userNoTv;
    @BindView(R.id.bind_detail_type_tv)
    TextView typeTv;
    @BindView(R.id.bind_detail_meter_no_tv)
    TextView meterNoTv;
    @BindView(R.id.bind_detail_name_tv)
    TextView nameTv;
    @BindView(R.id.bind_detail_address_tv)
    TextView addressTv;
    @BindView(R.id.bind_detail_company_tv)
    TextView companyTv;

    /**
     * Set once in initView. bindClick reads its app meter id, so that tap relies on initView
     * having run.
     */
    private MeterInfoEntity meter;

    @Override
    protected void getTagName() {
        TAG = BindMeterDetailActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // The page must be started with this extra: no null check follows, and the next line reads
        // from the meter.
        meter = getIntent().getParcelableExtra(Constants.EXTRA_KEY_METER);
        // A null type shows "--" in the type row and counts as not IC_METER on the number row
        // below.
        AccountType type = AccountType.ofCode(meter.getAccountType());
        userNoTv.setText(meter.getArchivesCode());
        typeTv.setText(type == null ? "--" : type.getName());
        // An IC_METER shows its card number, and every other or unknown type shows its meter
        // number. The chosen value goes to trimNull with "--" as the fallback.
        meterNoTv.setText(StringUtils.trimNull(type == AccountType.IC_METER ? meter.getCardNo() : meter.getMeterNo(), "--"));
        // Name and address pass through ToolUtils.desenUsername and desenUseraddress before
        // display. Their results, like the company, go to trimNull with "--".
        nameTv.setText(StringUtils.trimNull(ToolUtils.desenUsername(meter.getName()), "--"));
        addressTv.setText(StringUtils.trimNull(ToolUtils.desenUseraddress(meter.getAddress()), "--"));
        companyTv.setText(StringUtils.trimNull(meter.getCompanyName(), "--"));
    }

    @OnClick(R.id.bind_detail_bind_btn)
    void bindClick() {
        APIHelper.getInstance().bindMeter(new ReqHandler<Result<MeterInfoEntity, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<MeterInfoEntity, Object> result) {
                // The new meter goes on the end of the stored list. The user's meterList and the
                // saved login info are then both given that same list, so the two stay in step.
                List<MeterInfoEntity> meters = ToolUtils.getAllMeters();
                meters.add(result.getResult());
                UserInfoEntity user = ToolUtils.getUserInfo();
                user.setMeterList(meters);
                ToolUtils.saveLoginInfo(user, meters);
                // The result page receives the meter the server returned, not the one this page
                // was handed.
                Intent intent = new Intent(BindMeterDetailActivity.this, ResultBindSuccessActivity.class);
                intent.putExtra(Constants.EXTRA_KEY_METER, result.getResult());
                startActivity(intent);
                // Closes the list and lookup pages of the binding flow by their simple class
                // names, then this page itself.
                MyApplication.getInstance().finishAct(BindMeterDetailListActivity.class.getSimpleName());
                MyApplication.getInstance().finishAct(BindMeterActivity.class.getSimpleName());
                UIUtils.finishPage(BindMeterDetailActivity.this);
            }

            @Override
            public void onFail(Result<MeterInfoEntity, Object> result) {
                // On failure the server's message is shown and the page stays open, so the bind
                // can be tried again.
                ToastUtil.showShort(BindMeterDetailActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, ToolUtils.getUserId(), meter.getAppMeterId());
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_meter_detail;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bind_detail_title);
    }
}
