/*
 * Checks a phone number against an SMS code. Every edit to either field re-evaluates whether the
 * next button may be enabled, and focus changes highlight the underline of the focused field, both
 * through static helpers on LoginActivity. The send link asks for a code and keeps the countdown
 * timer it gets back so onDestroy can cancel it. The next button sends the phone, the code and the
 * merchant code to the server, with a loading dialog shown for the length of the call.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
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
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

/**
 * 验证手机验证码：验证通过后把手机号（"phone"）以 RESULT_OK 交回调用方。
 */
public class VerifyByPhoneActivity extends MyBasePage {

    @BindView(R.id.userphone_et)
    EditText phoneEt;
    @BindView(R.id.verifycode_et)
    EditText verifyCodeEt;
    @BindView(R.id.changepwd_send_verifycode_tv)
    TextView sendVerifyCodeTv;
    @BindView(R.id.next_btn)
    TextView nextBtn;
    @BindView(R.id.v_phone_line)
    View vPhoneLineView;
    @BindView(R.id.v_verifycode_line)
    View vVerifyCodeLineView;

    /**
     * The most recent timer returned by sendAuthCode; null until the send link is first tapped.
     */
    private CountDownTimer countDown;

    @Override
    protected void getTagName() {
        TAG = VerifyByPhoneActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_verify_by_phone;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.title_verify_phone);
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    private void updateNextBtn() {
        // Next is enabled only while both fields pass LoginActivity.filled; the exact test lives
        // there.
        nextBtn.setEnabled(LoginActivity.filled(phoneEt) && LoginActivity.filled(verifyCodeEt));
    }

    @OnFocusChange(R.id.userphone_et)
    void onVuserPhoneEtFocusChange(boolean hasFocus) {
        LoginActivity.lineFocus(vPhoneLineView, hasFocus);
    }

    @OnFocusChange(R.id.verifycode_et)
    void onVerifyCodeEtFocusChange(boolean hasFocus) {
        LoginActivity.lineFocus(vVerifyCodeLineView, hasFocus);
    }

    @OnTextChanged(R.id.userphone_et)
    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        updateNextBtn();
    }

    @OnTextChanged(R.id.verifycode_et)
    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        updateNextBtn();
    }

    @OnClick(R.id.changepwd_send_verifycode_tv)
    void sendAuthClick(View view) {
        // Each tap replaces the stored timer, so onDestroy cancels only the latest one.
        countDown = LoginActivity.sendAuthCode(this, sendVerifyCodeTv, phoneEt.getText().toString().trim());
    }

    @OnClick(R.id.next_btn)
    void onNextClick(View view) {
        APIHelper.getInstance().verifyCode(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // The phone handed back is taken from the server's result, not from the typed
                // text.
                setResult(RESULT_OK, new Intent().putExtra("phone", result.getResult()));
                UIUtils.finishPage(VerifyByPhoneActivity.this);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(VerifyByPhoneActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                // Runs after success or failure alike, closing the dialog that onStart opened.
                closeLoadingDialog();
            }
        }, phoneEt.getText().toString().trim(), verifyCodeEt.getText().toString().trim(), AppConfigs.MERCHANT_CODE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown's callbacks from firing after the page is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
