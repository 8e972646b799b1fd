/*
 * Connects a LoginActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It then attaches click, focus and text listeners that
 * forward events to the activity's handler methods. Views that carry listeners are also kept in
 * this object's own fields, along with their TextWatcher instances, so unbind() can detach exactly
 * what was attached. The base-page binding is set up before and torn down after this class's own
 * work, and unbind() may run only once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class LoginActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Activity being bound. unbind() sets it to null and uses that null to refuse a second call.
   */
  private LoginActivity target;

  /**
   * Listener-bearing views are kept here, apart from the activity's fields, so unbind() can still
   * reach them after it has nulled those fields.
   */
  private View phoneLoginLabelView;
  private View accountLoginLabelView;
  private View phoneEtView;
  /**
   * removeTextChangedListener needs the same watcher object that was added, so each watcher is
   * stored beside its EditText.
   */
  private TextWatcher phoneEtTextWatcher;
  private View authCodeEtView;
  private TextWatcher authCodeEtTextWatcher;
  private View sendAuthCodeView;
  private View accountEtView;
  private TextWatcher accountEtTextWatcher;
  private View pwdEtView;
  private TextWatcher pwdEtTextWatcher;
  private View forgotPwdView;
  private View goRegisterView;
  private View loginView;
  private View wechatView;
  private View alipayView;

  /**
   * Binds against the window's decor view, so ids are searched in the whole window hierarchy. The
   * content must already be set there, or the required lookups fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, so lookups are scoped to whatever hierarchy contains the login
   * layout. The base binding runs first, so base-page fields are bound before the login-specific
   * ones.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused scratch variables: each listener-bearing view is looked up once, cast into the
    // activity field, then remembered in a field of this binding.
    View view;
    TextWatcher textWatcher;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout mismatch surfaces here rather than as a later null
    // dereference.
    target.thirdLoginRl = Utils.findRequiredViewAsType(source, R.id.thirdlogin_rl, "field 'thirdLoginRl'", RelativeLayout.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.company_logo_img, "field 'logoImg'", ImageView.class);
    // The untyped reference is kept separately from the cast field, so the same object can receive
    // the click listener and be remembered for unbind().
    view = Utils.findRequiredView(source, R.id.phone_login_lable_tv, "field 'phoneLoginTv' and method 'onPhoneLoginClick'");
    target.phoneLoginTv = Utils.castView(view, R.id.phone_login_lable_tv, "field 'phoneLoginTv'", TextView.class);
    phoneLoginLabelView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself, so a
    // quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_login_lable_tv, "field 'accountLoginTv' and method 'onAccountLoginClick'");
    target.accountLoginTv = Utils.castView(view, R.id.account_login_lable_tv, "field 'accountLoginTv'", TextView.class);
    accountLoginLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountLoginClick(p0);
      }
    });
    // Backgrounds and layout containers get no listeners, so they are only assigned to the
    // activity and not remembered here.
    target.phoneBgView = Utils.findRequiredView(source, R.id.phonelogin_bg_view, "field 'phoneBgView'");
    target.accountBgView = Utils.findRequiredView(source, R.id.accountlogin_bg_view, "field 'accountBgView'");
    target.phoneLoginLL = Utils.findRequiredViewAsType(source, R.id.phoneloginll, "field 'phoneLoginLL'", LinearLayout.class);
    target.accountloginLL = Utils.findRequiredViewAsType(source, R.id.accountloginll, "field 'accountloginLL'", LinearLayout.class);
    // Each EditText gets both a focus listener and a text watcher. The focus handler receives only
    // the hasFocus flag, not the view.
    view = Utils.findRequiredView(source, R.id.login_phone_et, "field 'phoneEt', method 'onPhoneEtFocusChange', and method 'onPhoneTextChanged'");
    target.phoneEt = Utils.castView(view, R.id.login_phone_et, "field 'phoneEt'", EditText.class);
    phoneEtView = view;
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPhoneEtFocusChange(p1);
      }
    });
    // Only onTextChanged is forwarded, with its text, start, before and count arguments passed
    // through unchanged. The before and after callbacks do nothing.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    // Saved so unbind() can remove this exact watcher, because a new instance would not match the
    // one attached.
    phoneEtTextWatcher = textWatcher;
    // Same wiring as the phone field: the focus flag goes to onAuthCodeEtFocusChange and text
    // changes go to onAuthcodeTextChanged.
    view = Utils.findRequiredView(source, R.id.login_auth_code_et, "field 'authCodeEt', method 'onAuthCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
    target.authCodeEt = Utils.castView(view, R.id.login_auth_code_et, "field 'authCodeEt'", EditText.class);
    authCodeEtView = view;
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onAuthCodeEtFocusChange(p1);
      }
    });
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAuthcodeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    authCodeEtTextWatcher = textWatcher;
    // The send-code label is clickable, and its debounced click passes the view to sendAuthClick.
    view = Utils.findRequiredView(source, R.id.login_send_auth_code_tv, "field 'sendAuthCodeTv' and method 'sendAuthClick'");
    target.sendAuthCodeTv = Utils.castView(view, R.id.login_send_auth_code_tv, "field 'sendAuthCodeTv'", TextView.class);
    sendAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAuthClick(p0);
      }
    });
    // The account and password fields follow the phone-field pattern, each with its own stored
    // watcher.
    view = Utils.findRequiredView(source, R.id.login_account_et, "field 'accountEt', method 'onAccountEtFocusChange', and method 'onAccountTextChanged'");
    target.accountEt = Utils.castView(view, R.id.login_account_et, "field 'accountEt'", EditText.class);
    accountEtView = view;
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onAccountEtFocusChange(p1);
      }
    });
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAccountTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    accountEtTextWatcher = textWatcher;
    view = Utils.findRequiredView(source, R.id.login_pwd_et, "field 'pwdEt', method 'onPwdEtFocusChange', and method 'onPwdTextChanged'");
    target.pwdEt = Utils.castView(view, R.id.login_pwd_et, "field 'pwdEt'", EditText.class);
    pwdEtView = view;
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPwdEtFocusChange(p1);
      }
    });
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPwdTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    pwdEtTextWatcher = textWatcher;
    // The password-manager control is a CheckBox with no listener bound here; only the field is
    // assigned.
    target.pwdManagerTv = Utils.findRequiredViewAsType(source, R.id.pwd_manager_cb, "field 'pwdManagerTv'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.forgot_pwd_tv, "field 'forgotPwdTv' and method 'onForgotPwdClick'");
    target.forgotPwdTv = Utils.castView(view, R.id.forgot_pwd_tv, "field 'forgotPwdTv'", TextView.class);
    forgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPwdClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_register_tv, "field 'goRegisterTv' and method 'onRegisterClick'");
    target.goRegisterTv = Utils.castView(view, R.id.go_register_tv, "field 'goRegisterTv'", TextView.class);
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    // loginClick takes no arguments, so the clicked view is not passed on, unlike the other click
    // handlers.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'loginClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    // The two third-party login images use the same debounced click pattern as the labels.
    view = Utils.findRequiredView(source, R.id.third_app_login_wechat_img, "field 'wechatImg' and method 'onThirdLoginWxClick'");
    target.wechatImg = Utils.castView(view, R.id.third_app_login_wechat_img, "field 'wechatImg'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdLoginWxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_app_login_alipay_img, "field 'alipayImg' and method 'onThirdLoginAlipayClick'");
    target.alipayImg = Utils.castView(view, R.id.third_app_login_alipay_img, "field 'alipayImg'", ImageView.class);
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdLoginAlipayClick(p0);
      }
    });
    // The underline views are bound last, as plain View fields with no listeners.
    target.phoneLineView = Utils.findRequiredView(source, R.id.login_phone_line_view, "field 'phoneLineView'");
    target.authcodeLineView = Utils.findRequiredView(source, R.id.login_authcode_line_view, "field 'authcodeLineView'");
    target.accountLineView = Utils.findRequiredView(source, R.id.login_account_line_view, "field 'accountLineView'");
    target.pwdLineView = Utils.findRequiredView(source, R.id.login_pwd_line_view, "field 'pwdLineView'");
  }

  /**
   * Copies target to a local variable and clears the field before anything else, so a second call
   * fails fast with IllegalStateException instead of touching already-released views.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released even if the activity object
    // outlives its layout.
    target.thirdLoginRl = null;
    target.logoImg = null;
    target.phoneLoginTv = null;
    target.accountLoginTv = null;
    target.phoneBgView = null;
    target.accountBgView = null;
    target.phoneLoginLL = null;
    target.accountloginLL = null;
    target.phoneEt = null;
    target.authCodeEt = null;
    target.sendAuthCodeTv = null;
    target.accountEt = null;
    target.pwdEt = null;
    target.pwdManagerTv = null;
    target.forgotPwdTv = null;
    target.goRegisterTv = null;
    target.loginBtn = null;
    target.wechatImg = null;
    target.alipayImg = null;
    target.phoneLineView = null;
    target.authcodeLineView = null;
    target.accountLineView = null;
    target.pwdLineView = null;

    // Listeners are detached through this binding's own view references, which are still set
    // because only the activity's fields were cleared above.
    phoneLoginLabelView.setOnClickListener(null);
    phoneLoginLabelView = null;
    accountLoginLabelView.setOnClickListener(null);
    accountLoginLabelView = null;
    ((View) phoneEtView).setOnFocusChangeListener(null);
    ((TextView) phoneEtView).removeTextChangedListener(phoneEtTextWatcher);
    // The focus listener and watcher are removed before their references are dropped. Dropping the
    // references first would leave no way to detach them from the view.
    phoneEtView = null;
    phoneEtTextWatcher = null;
    ((View) authCodeEtView).setOnFocusChangeListener(null);
    ((TextView) authCodeEtView).removeTextChangedListener(authCodeEtTextWatcher);
    authCodeEtView = null;
    authCodeEtTextWatcher = null;
    sendAuthCodeView.setOnClickListener(null);
    sendAuthCodeView = null;
    ((View) accountEtView).setOnFocusChangeListener(null);
    ((TextView) accountEtView).removeTextChangedListener(accountEtTextWatcher);
    accountEtView = null;
    accountEtTextWatcher = null;
    ((View) pwdEtView).setOnFocusChangeListener(null);
    ((TextView) pwdEtView).removeTextChangedListener(pwdEtTextWatcher);
    pwdEtView = null;
    pwdEtTextWatcher = null;
    forgotPwdView.setOnClickListener(null);
    forgotPwdView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;

    // The base binding is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
