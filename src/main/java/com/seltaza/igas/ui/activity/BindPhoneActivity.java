/*
 * Binds a phone number to a third-party sign-in that has no user yet, then signs that user in.
 * initData takes the profile (wxUserInfo) and loginType from the intent. The page reuses
 * LoginActivity's static helpers for the field underlines, the filled test, the SMS code countdown
 * and the post-login steps. The bind button is enabled only while both fields hold non-blank text.
 * The request sends the trimmed phone and code, the profile's openid and nickname, the login type
 * and the merchant code.
 */
package com.seltaza.igas.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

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
 * 绑定手机号：微信或支付宝用户（WXEntryActivity 或 LoginActivity 传来 "wxUserInfo"、"loginType"）用手机验证码绑定后登录。
 */
public class BindPhoneActivity extends MyBasePage {

    @BindView(R.id.userphone_et)
    EditText phoneEt;
    @BindView(R.id.verifycode_et)
    EditText verifyCodeEt;
    @BindView(R.id.changepwd_send_verifycode_tv)
    TextView sendVerifyCodeTv;
    @BindView(R.id.bind_btn)
    TextView bindBtn;
    @BindView(R.id.b_userphone_line)
    View bUserphoneLineView;
    @BindView(R.id.b_verifycode_line)
    View bVerifyCodeLineView;

    /**
     * Null when the page is started without the extra. The request then sends a null openid and a
     * null nickname.
     */
    private WXUserInfo wxUserInfo;
    private String loginType;
    /**
     * The timer from the last send-code tap, cancelled in onDestroy so its ticks stop writing to
     * the send view.
     */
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
        // Runs on every text change of either field, so the button follows edits in both
        // directions. For example, clearing the code disables the button again.
        bindBtn.setEnabled(LoginActivity.filled(phoneEt) && LoginActivity.filled(verifyCodeEt));
    }

    @OnFocusChange(R.id.userphone_et)
    void onBuserPhoneEtFocusChange(boolean hasFocus) {
        LoginActivity.lineFocus(bUserphoneLineView, hasFocus);
    }

    @OnFocusChange(R.id.verifycode_et)
    void onBverifyCodeEtFocusChange(boolean hasFocus) {
        LoginActivity.lineFocus(bVerifyCodeLineView, hasFocus);
    }

    @OnTextChanged(R.id.userphone_et)
    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        updateBindBtn();
    }

    @OnTextChanged(R.id.verifycode_et)
    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        updateBindBtn();
    }

    @OnClick(R.id.changepwd_send_verifycode_tv)
    void sendAuthClick(View view) {
        // The code is sent to the trimmed phone. The send view stays disabled until the 60-second
        // count ends or the request fails, and each tap replaces the kept timer.
        countDown = LoginActivity.sendAuthCode(this, sendVerifyCodeTv, phoneEt.getText().toString().trim());
    }

    @OnClick(R.id.bind_btn)
    void onBindClick(View view) {
        APIHelper.getInstance().bindPhone(new ReqHandler<Result<UserInfoEntity, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<UserInfoEntity, Object> result) {
                // A success goes through LoginActivity.loginSuccess, which saves the user and
                // meters, opens MainActivity, and closes both LoginActivity and this page.
                LoginActivity.loginSuccess(BindPhoneActivity.this, result.getResult());
            }

            @Override
            public void onFail(Result<UserInfoEntity, Object> result) {
                // On failure the entered phone and code stay, so the user can retry.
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
        // countDown is null when no code was ever requested.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
