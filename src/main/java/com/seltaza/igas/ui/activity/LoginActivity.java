/*
 * Runs the sign-in page and lends its static helpers to BindPhoneActivity. A stored user skips
 * straight to MainActivity. Otherwise the page fetches the merchant logo and offers two tabs,
 * phone plus SMS code or account plus password, whose fields enable the login button only when
 * both are filled. Third-party sign-in sends a request to WeChat, or asks Alipay for an auth code
 * that the server exchanges for a known user or for a profile that must bind a phone first. Every
 * success ends in loginSuccess.
 */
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alipay.sdk.app.AuthTask;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.WXUserInfo;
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
 * 登录：验证码登录（新手机号即注册）、密码登录、微信和支付宝登录；已登录（存有登录信息）时直接进入主页。
 */
public class LoginActivity extends MyBasePage {

    /**
     * Request code for the forgot-password phone check. onActivityResult matches on it.
     */
    private static final int REQ_VERIFY_PHONE = 1;

    @BindView(R.id.thirdlogin_rl)
    RelativeLayout thirdLoginRl;
    @BindView(R.id.company_logo_img)
    ImageView logoImg;
    @BindView(R.id.phone_login_lable_tv)
    TextView phoneLoginTv;
    @BindView(R.id.account_login_lable_tv)
    TextView accountLoginTv;
    @BindView(R.id.phonelogin_bg_view)
    View phoneBgView;
    @BindView(R.id.accountlogin_bg_view)
    View accountBgView;
    @BindView(R.id.phoneloginll)
    LinearLayout phoneLoginLL;
    @BindView(R.id.accountloginll)
    LinearLayout accountloginLL;
    @BindView(R.id.login_phone_et)
    EditText phoneEt;
    @BindView(R.id.login_auth_code_et)
    EditText authCodeEt;
    @BindView(R.id.login_send_auth_code_tv)
    TextView sendAuthCodeTv;
    @BindView(R.id.login_account_et)
    EditText accountEt;
    @BindView(R.id.login_pwd_et)
    EditText pwdEt;
    @BindView(R.id.pwd_manager_cb)
    CheckBox pwdManagerTv;
    @BindView(R.id.forgot_pwd_tv)
    TextView forgotPwdTv;
    @BindView(R.id.go_register_tv)
    TextView goRegisterTv;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.third_app_login_wechat_img)
    ImageView wechatImg;
    @BindView(R.id.third_app_login_alipay_img)
    ImageView alipayImg;
    @BindView(R.id.login_phone_line_view)
    View phoneLineView;
    @BindView(R.id.login_authcode_line_view)
    View authcodeLineView;
    @BindView(R.id.login_account_line_view)
    View accountLineView;
    @BindView(R.id.login_pwd_line_view)
    View pwdLineView;

    /**
     * Which tab is showing. updateLoginBtn reads it to pick the fields to test, and loginClick
     * reads it to pick the request.
     */
    private boolean phoneTab;
    /**
     * Set by the last send-code tap and cancelled in onDestroy. It stays null if no code was
     * requested.
     */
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

    /**
     * No back arrow is added, and leftBtnClicked below is left empty to match.
     */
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
        // Starts on the account tab. showTab also sets the login button state for the still-empty
        // fields.
        showTab(false);
    }

    @Override
    public void initData() {
        super.initData();
        // A stored sign-in lasts until a logout clears it: the main page opens as that user.
        if (ToolUtils.getUserInfo() != null) {
            toActivity(new Intent(this, MainActivity.class));
            UIUtils.finishPage(this);
            return;
        }
        // The company logo from the merchant's configuration; the placeholder stays when it has none.
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                // logoImg is checked because the answer may arrive after unbind has nulled the
                // views.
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
                // Checked shows the password as plain text, unchecked masks it again. The cursor
                // is then put back at the end, because swapping the transformation method moves
                // it.
                pwdEt.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                pwdEt.setSelection(pwdEt.getText().length());
            }
        });
    }

    /** Shows the phone + code tab or the account + password tab. */
    private void showTab(boolean phone) {
        // Stored first, because updateLoginBtn at the end reads it to choose which pair of fields
        // to test.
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
        // For example, on the account tab with an account typed and a password of only spaces,
        // filled(pwdEt) is false and the button stays off.
        loginBtn.setEnabled(phoneTab ? filled(phoneEt) && filled(authCodeEt) : filled(accountEt) && filled(pwdEt));
    }

    /** True when the field holds more than blanks (the sign-in pages enable their button by it). */
    static boolean filled(EditText et) {
        // For example, "  " trims to length 0 and gives false, while " a " trims to "a" and gives
        // true.
        return et.getText().toString().trim().length() > 0;
    }

    /** The line under a sign-in page's field takes the theme colour while the field has focus. */
    static void lineFocus(View line, boolean hasFocus) {
        line.setBackgroundColor(line.getResources().getColor(hasFocus ? R.color.app_color_theme : R.color.divider_line_gray));
    }

    @OnClick(R.id.phone_login_lable_tv)
    void onPhoneLoginClick(View view) {
        showTab(true);
    }

    @OnClick(R.id.account_login_lable_tv)
    void onAccountLoginClick(View view) {
        showTab(false);
    }

    @OnFocusChange(R.id.login_phone_et)
    void onPhoneEtFocusChange(boolean hasFocus) {
        lineFocus(phoneLineView, hasFocus);
    }

    @OnTextChanged(R.id.login_phone_et)
    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    @OnFocusChange(R.id.login_auth_code_et)
    void onAuthCodeEtFocusChange(boolean hasFocus) {
        lineFocus(authcodeLineView, hasFocus);
    }

    @OnTextChanged(R.id.login_auth_code_et)
    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    @OnFocusChange(R.id.login_account_et)
    void onAccountEtFocusChange(boolean hasFocus) {
        lineFocus(accountLineView, hasFocus);
    }

    @OnTextChanged(R.id.login_account_et)
    void onAccountTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    @OnFocusChange(R.id.login_pwd_et)
    void onPwdEtFocusChange(boolean hasFocus) {
        lineFocus(pwdLineView, hasFocus);
    }

    @OnTextChanged(R.id.login_pwd_et)
    void onPwdTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginBtn();
    }

    @OnClick(R.id.login_send_auth_code_tv)
    void sendAuthClick(View view) {
        // Any earlier timer in countDown is replaced, not cancelled. The send view stays disabled
        // while a request or count runs, so taps cannot start a second one.
        countDown = sendAuthCode(this, sendAuthCodeTv, phoneEt.getText().toString().trim());
    }

    /** Asks the server for an SMS code; once sent, counts 60 s down on the send-code view, disabled until the count ends. */
    static CountDownTimer sendAuthCode(final Context context, final TextView sendView, String phone) {
        // A count of 60000 ms in 1000 ms steps. It is built now but started only once the server
        // confirms the send.
        final CountDownTimer countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds. For example, 59400 ms gives
                // (59400 + 999) / 1000 = 60 and 800 ms gives 1, so a tick never shows 0.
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
                // Disabled as the request starts. Only a failure or the end of the count enables
                // it again.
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
        // Returned possibly unstarted, so the caller can cancel it in onDestroy whether or not it
        // ever started.
        return countDown;
    }

    @OnClick(R.id.forgot_pwd_tv)
    void onForgotPwdClick(View view) {
        toActivity(new Intent(this, VerifyByPhoneActivity.class), REQ_VERIFY_PHONE);
    }

    @OnClick(R.id.go_register_tv)
    void onRegisterClick(View view) {
        // A new phone number registers when it signs in by SMS code.
        showTab(true);
    }

    @OnClick(R.id.login_btn)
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
        // phoneTab picks the request: smsLogin with phone and code, or login with account and
        // password.
        if (phoneTab) {
            APIHelper.getInstance().smsLogin(handler, phoneEt.getText().toString().trim(), authCodeEt.getText().toString().trim(), AppConfigs.MERCHANT_CODE);
        } else {
            // The password is sent untrimmed, unlike every other field, so leading or trailing
            // spaces are part of it.
            APIHelper.getInstance().login(handler, accountEt.getText().toString().trim(), pwdEt.getText().toString(), AppConfigs.MERCHANT_CODE);
        }
    }

    /** Stores the signed-in user with the meters, opens the main page and closes the login page. */
    static void loginSuccess(MyBasePage page, UserInfoEntity user) {
        // Saves the meter list that came with the user, then closes LoginActivity by simple name
        // as well as the calling page. From BindPhoneActivity both pages close. From this page,
        // both calls aim at the same page.
        ToolUtils.saveLoginInfo(user, user.getMeterList());
        page.toActivity(new Intent(page, MainActivity.class));
        MyApplication.getInstance().finishAct(LoginActivity.class.getSimpleName());
        UIUtils.finishPage(page);
    }

    @OnClick(R.id.third_app_login_wechat_img)
    void onThirdLoginWxClick(View view) {
        // The app id from resources is used both to create the API object and to register the app.
        String appId = getString(R.string.wxappId);
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        // Without the WeChat app installed, a tip shows and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(this, getString(R.string.login_wx_not_installed));
            return;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for the user's profile, and state carries the merchant code through the
        // round trip.
        req.scope = "snsapi_userinfo";
        req.state = AppConfigs.MERCHANT_CODE;
        // WeChat answers through WXEntryActivity.
        api.sendReq(req);
    }

    @OnClick(R.id.third_app_login_alipay_img)
    void onThirdLoginAlipayClick(View view) {
        // authV2 waits for the user to finish in Alipay, so it runs on a worker thread. The answer
        // is handled back on the UI thread, because that step touches views.
        runThread("alipay_auth", new Runnable() {
            @Override
            public void run() {
                final Map<String, String> answer = new AuthTask(LoginActivity.this).authV2("merchantCode=" + AppConfigs.MERCHANT_CODE, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" leads to the server exchange. Any other status
                        // shows the answer's memo text.
                        if ("9000".equals(answer.get("resultStatus"))) {
                            getAlipayUserInfo(answer.get("result"));
                        } else {
                            ToastUtil.showShort(LoginActivity.this, answer.get("memo"));
                        }
                    }
                });
            }
        });
    }

    /** Signs the Alipay user of a granted answer's result ("...&auth_code=...&...") in, or lets an unknown one bind a phone. */
    private void getAlipayUserInfo(String result) {
        String code = null;
        // Takes the value after "auth_code=" from the &-separated pairs. For example,
        // "a=1&auth_code=XY&b=2" gives "XY". If several pairs match, the last one wins, and with
        // none the request is sent with a null code.
        for (String pair : result.split("&")) {
            if (pair.startsWith("auth_code=")) {
                code = pair.substring("auth_code=".length());
            }
        }
        APIHelper.getInstance().getAlipayUserInfo(new ReqHandler<Result<WXUserInfo, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<WXUserInfo, Object> result) {
                WXUserInfo info = result.getResult();
                // A profile with a linked user signs in at once. Without one, BindPhoneActivity
                // receives the profile and the login type "ALIPAY" so that a phone is bound first.
                if (info.getUserInfo() != null) {
                    loginSuccess(LoginActivity.this, info.getUserInfo());
                } else {
                    toActivity(new Intent(LoginActivity.this, BindPhoneActivity.class).putExtra("wxUserInfo", info).putExtra("loginType", "ALIPAY"));
                }
            }

            @Override
            public void onFail(Result<WXUserInfo, Object> result) {
                ToastUtil.showShort(LoginActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, AppConfigs.MERCHANT_CODE, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verified phone comes back: sign in with it by SMS code.
        if (requestCode == REQ_VERIFY_PHONE && resultCode == RESULT_OK && data != null) {
            // Only the phone field is filled on the phone tab. The user still has to request and
            // enter a code.
            showTab(true);
            phoneEt.setText(data.getStringExtra("phone"));
            ToastUtil.showShort(this, getString(R.string.login_verified_tip));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks from writing to the send view of a page that is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
