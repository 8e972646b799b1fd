package com.seltaza.igas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * 登录：验证码登录（新手机号即注册）、密码登录、微信和支付宝登录。
 */
public class LoginActivity extends MyBasePage {

    private static final int REQ_VERIFY_PHONE = 1;

    RelativeLayout thirdLoginRl;
    ImageView logoImg;
    TextView phoneLoginTv;
    TextView accountLoginTv;
    View phoneBgView;
    View accountBgView;
    LinearLayout phoneLoginLL;
    LinearLayout accountloginLL;
    EditText phoneEt;
    EditText authCodeEt;
    TextView sendAuthCodeTv;
    EditText accountEt;
    EditText pwdEt;
    CheckBox pwdManagerTv;
    TextView forgotPwdTv;
    TextView goRegisterTv;
    Button loginBtn;
    ImageView wechatImg;
    ImageView alipayImg;
    View phoneLineView;
    View authcodeLineView;
    View accountLineView;
    View pwdLineView;

    private boolean phoneTab;
    private CountDownTimer countDown;

    @Override
    protected void getTagName() {
        TAG = LoginActivity.class.getSimpleName();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected String navTitle() {
        return getString(R.string.title_login);
    }

    @Override
    protected boolean addLeftBackImage() {
        return false;
    }

    @Override
    protected void leftBtnClicked() {
    }

    @Override
    public void initView() {
        super.initView();
        showTab(false);
    }

    @Override
    public void initData() {
        super.initData();
        // The company logo from the merchant's configuration; the placeholder stays when it has none.
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                if (result.getResult() != null && !result.getResult().isEmpty() && logoImg != null) {
                    ToolUtils.setViewImg(LoginActivity.this, logoImg, result.getResult().get(0).getCompanyLogo(), R.drawable.login_logo);
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        pwdManagerTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pwdEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                pwdEt.setSelection(pwdEt.getText().length());
            }
        });
    }

    /** Shows the phone + code tab or the account + password tab. */
    private void showTab(boolean phone) {
        phoneTab = phone;
        phoneLoginLL.setVisibility(phone ? View.VISIBLE : View.GONE);
        accountloginLL.setVisibility(phone ? View.GONE : View.VISIBLE);
        phoneBgView.setVisibility(phone ? View.VISIBLE : View.INVISIBLE);
        accountBgView.setVisibility(phone ? View.INVISIBLE : View.VISIBLE);
        int on = getResources().getColor(R.color.app_color_theme);
        int off = getResources().getColor(R.color.text_gray);
        phoneLoginTv.setTextColor(phone ? on : off);
        accountLoginTv.setTextColor(phone ? off : on);
        updateLoginBtn();
    }

    /** loginBtn is enabled only when both fields of the shown tab are filled. */
    private void updateLoginBtn() {
        loginBtn.setEnabled(phoneTab ? filled(phoneEt) && filled(authCodeEt) : filled(accountEt) && filled(pwdEt));
    }

    private static boolean filled(EditText et) {
        return et.getText().toString().trim().length() > 0;
    }

    private void lineFocus(View line, boolean hasFocus) {
        line.setBackgroundColor(getResources().getColor(hasFocus ? R.color.app_color_theme : R.color.divider_line_gray));
    }

    void onPhoneLoginClick(View view) {
        showTab(true);
    }

    void onAccountLoginClick(View view) {
        showTab(false);
    }

    void onPhoneEtFocusChange(boolean hasFocus) {
        lineFocus(phoneLineView, hasFocus);
    }

    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    void onAuthCodeEtFocusChange(boolean hasFocus) {
        lineFocus(authcodeLineView, hasFocus);
    }

    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    void onAccountEtFocusChange(boolean hasFocus) {
        lineFocus(accountLineView, hasFocus);
    }

    void onAccountTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    void onPwdEtFocusChange(boolean hasFocus) {
        lineFocus(pwdLineView, hasFocus);
    }

    void onPwdTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    void sendAuthClick(View view) {
        countDown = sendAuthCode(this, sendAuthCodeTv, phoneEt.getText().toString().trim());
    }

    /** Asks the server for an SMS code; once sent, counts 60 s down on the send-code view, disabled until the count ends. */
    static CountDownTimer sendAuthCode(final Context context, final TextView sendView, String phone) {
        final CountDownTimer countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendView.setText(context.getString(R.string.login_resend_code, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                sendView.setText(R.string.login_send_code);
                sendView.setEnabled(true);
            }
        };
        APIHelper.getInstance().sendSmsCode(new ReqHandler<Result<Object, Object>>() {
            @Override
            public void onStart() {
                sendView.setEnabled(false);
            }

            @Override
            public void onSuccess(Result<Object, Object> result) {
                ToastUtil.showShort(context, context.getString(R.string.login_code_sent));
                countDown.start();
            }

            @Override
            public void onFail(Result<Object, Object> result) {
                ToastUtil.showShort(context, result.getMessage());
                sendView.setEnabled(true);
            }

            @Override
            public void onDone() {
            }
        }, phone, AppConfigs.MERCHANT_CODE);
        return countDown;
    }

    void onForgotPwdClick(View view) {
        toActivity(new Intent(this, VerifyByPhoneActivity.class), REQ_VERIFY_PHONE);
    }

    void onRegisterClick(View view) {
        // A new phone number registers when it signs in by SMS code.
        showTab(true);
    }

    void loginClick() {
        ReqHandler<Result<UserInfoEntity, Object>> handler = new ReqHandler<Result<UserInfoEntity, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<UserInfoEntity, Object> result) {
                loginSuccess(LoginActivity.this, result.getResult());
            }

            @Override
            public void onFail(Result<UserInfoEntity, Object> result) {
                ToastUtil.showShort(LoginActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        };
        if (phoneTab) {
            APIHelper.getInstance().smsLogin(handler, phoneEt.getText().toString().trim(), authCodeEt.getText().toString().trim(), AppConfigs.MERCHANT_CODE);
        } else {
            APIHelper.getInstance().login(handler, accountEt.getText().toString().trim(), pwdEt.getText().toString(), AppConfigs.MERCHANT_CODE);
        }
    }

    /** Stores the signed-in user with the meters, opens the main page and closes the login page. */
    static void loginSuccess(MyBasePage page, UserInfoEntity user) {
        ToolUtils.saveLoginInfo(user, user.getMeterList());
        page.toActivity(new Intent(page, MainActivity.class));
        MyApplication.getInstance().finishAct(LoginActivity.class.getSimpleName());
        UIUtils.finishPage(page);
    }

    void onThirdLoginWxClick(View view) {
        String appId = getString(R.string.wxappId);
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(this, getString(R.string.login_wx_not_installed));
            return;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = AppConfigs.MERCHANT_CODE;
        // WeChat answers through WXEntryActivity.
        api.sendReq(req);
    }

    void onThirdLoginAlipayClick(View view) {
        runThread("alipay_auth", new Runnable() {
            @Override
            public void run() {
                final Map<String, String> answer = new AuthTask(LoginActivity.this).authV2("merchantCode=" + AppConfigs.MERCHANT_CODE, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(LoginActivity.this, answer.get("memo"));
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verified phone comes back: sign in with it by SMS code.
        if (requestCode == REQ_VERIFY_PHONE && resultCode == RESULT_OK && data != null) {
            showTab(true);
            phoneEt.setText(data.getStringExtra("phone"));
            ToastUtil.showShort(this, getString(R.string.login_verified_tip));
        }
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
