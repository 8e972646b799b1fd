package com.seltaza.igas.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.entity.WXUserInfo;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

/**
 * 绑定手机号：微信用户（WXEntryActivity 传来 "wxUserInfo"、"loginType"）用手机验证码绑定后登录。
 */
public class BindPhoneActivity extends MyBasePage {

    EditText phoneEt;
    EditText verifyCodeEt;
    TextView sendVerifyCodeTv;
    TextView bindBtn;
    View bUserphoneLineView;
    View bVerifyCodeLineView;

    private WXUserInfo wxUserInfo;
    private String loginType;
    private CountDownTimer countDown;

    @Override
    protected void getTagName() {
        TAG = BindPhoneActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.title_bind_phone);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    public void initData() {
        super.initData();
        wxUserInfo = getIntent().getParcelableExtra("wxUserInfo");
        loginType = getIntent().getStringExtra("loginType");
    }

    private void updateBindBtn() {
        bindBtn.setEnabled(phoneEt.getText().toString().trim().length() > 0 && verifyCodeEt.getText().toString().trim().length() > 0);
    }

    private void lineFocus(View line, boolean hasFocus) {
        line.setBackgroundColor(getResources().getColor(hasFocus ? R.color.app_color_theme : R.color.divider_line_gray));
    }

    void onBuserPhoneEtFocusChange(boolean hasFocus) {
        lineFocus(bUserphoneLineView, hasFocus);
    }

    void onBverifyCodeEtFocusChange(boolean hasFocus) {
        lineFocus(bVerifyCodeLineView, hasFocus);
    }

    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        updateBindBtn();
    }

    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        updateBindBtn();
    }

    void sendAuthClick(View view) {
        countDown = LoginActivity.sendAuthCode(this, sendVerifyCodeTv, phoneEt.getText().toString().trim());
    }

    void onBindClick(View view) {
        APIHelper.getInstance().bindPhone(new ReqHandler<Result<UserInfoEntity, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<UserInfoEntity, Object> result) {
                LoginActivity.loginSuccess(BindPhoneActivity.this, result.getResult());
            }

            @Override
            public void onFail(Result<UserInfoEntity, Object> result) {
                ToastUtil.showShort(BindPhoneActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, phoneEt.getText().toString().trim(), verifyCodeEt.getText().toString().trim(),
                wxUserInfo == null ? null : wxUserInfo.getOpenid(), wxUserInfo == null ? null : wxUserInfo.getNickname(), loginType, AppConfigs.MERCHANT_CODE);
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
