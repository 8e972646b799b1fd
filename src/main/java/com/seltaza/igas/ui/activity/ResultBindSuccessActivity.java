/*
 * Confirmation page shown after a meter is bound. initView reads a MeterInfoEntity from the
 * EXTRA_KEY_METER extra and puts its archives code into the gray text. Both the nav back button
 * and the system back key route through homeClick, so leaving this page opens MainActivity rather
 * than returning to the binding steps. The meters button reopens the meter manager by route
 * instead.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.UIUtils;

/** Says the meter it is handed ("UserInfoEntity") is bound; goes home or on to my meters. */
public class ResultBindSuccessActivity extends MyBasePage {
    @BindView(R.id.bind_success_black_tv)
    TextView textBlackTv;
    @BindView(R.id.bind_success_gray_tv)
    TextView textGrayTv;

    @Override
    protected void getTagName() {
        TAG = ResultBindSuccessActivity.class.getSimpleName();
    }

    @Override
    public void initView() {
        super.initView();
        // Callers must supply this extra, because its archives code is read on the next lines.
        MeterInfoEntity meter = getIntent().getParcelableExtra(Constants.EXTRA_KEY_METER);
        textBlackTv.setText(R.string.bind_success_title);
        // The archives code fills the format placeholder in bind_success_text.
        textGrayTv.setText(getString(R.string.bind_success_text, meter.getArchivesCode()));
    }

    @OnClick(R.id.bind_success_home_btn)
    void homeClick() {
        toActivity(new Intent(this, MainActivity.class));
        // Finishing after starting MainActivity keeps this result page off the back stack.
        UIUtils.finishPage(this);
    }

    @OnClick(R.id.bind_success_meters_btn)
    void metersClick() {
        // Asks MyApplication to finish the activity registered under MeterManageActivity's simple
        // name before the route opens the meter manager again.
        MyApplication.getInstance().finishAct(MeterManageActivity.class.getSimpleName());
        ARouter.getInstance().build(Constants.R_GAS_METER_MANAGER).navigation(this);
        UIUtils.finishPage(this);
    }

    @Override
    protected void leftBtnClicked() {
        homeClick();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the system back key also goes home.
        homeClick();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_result_bind_success;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.bind_success_title);
    }
}
