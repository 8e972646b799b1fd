/*
 * Connects BindPhoneActivity to its layout. The constructor looks up the phone and
 * verification-code inputs, the send-code text, the bind button and two line views by id, stores
 * them in the activity's fields, and routes focus, text and click events to activity methods. The
 * view references and watchers are kept in this object so that unbind can detach every listener
 * and null the activity's fields. Unbind must come after construction and may be called only once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class BindPhoneActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private BindPhoneActivity target;

  /**
   * Kept alongside its watcher so that unbind can remove the exact TextWatcher instance that was
   * added.
   */
  private View phoneEtView;

  private TextWatcher phoneEtTextWatcher;

  private View verifyCodeEtView;

  private TextWatcher verifyCodeEtTextWatcher;

  private View sendVerifyCodeTvView;

  private View bindBtnView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the root, so every id is searched for in the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout. The
    // same view then gets a field, a focus listener and a text watcher.
    view = Utils.findRequiredView(source, R.id.userphone_et, "field 'phoneEt', method 'onBuserPhoneEtFocusChange', and method 'onPhoneTextChanged'");
    target.phoneEt = Utils.castView(view, R.id.userphone_et, "field 'phoneEt'", EditText.class);
    phoneEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // Only the focus flag reaches the activity; the view argument is dropped.
        target.onBuserPhoneEtFocusChange(p1);
      }
    });
    phoneEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded, with its arguments unchanged; the before and after
        // callbacks are left empty.
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.verifycode_et, "field 'verifyCodeEt', method 'onBverifyCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
    target.verifyCodeEt = Utils.castView(view, R.id.verifycode_et, "field 'verifyCodeEt'", EditText.class);
    verifyCodeEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onBverifyCodeEtFocusChange(p1);
      }
    });
    verifyCodeEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAuthcodeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(verifyCodeEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.changepwd_send_verifycode_tv, "field 'sendVerifyCodeTv' and method 'sendAuthClick'");
    target.sendVerifyCodeTv = Utils.castView(view, R.id.changepwd_send_verifycode_tv, "field 'sendVerifyCodeTv'", TextView.class);
    sendVerifyCodeTvView = view;
    // The debouncing listener suppresses a rapid repeat click before calling sendAuthClick with
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAuthClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_btn, "field 'bindBtn' and method 'onBindClick'");
    target.bindBtn = Utils.castView(view, R.id.bind_btn, "field 'bindBtn'", TextView.class);
    bindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    // The two line views are looked up without listeners, so unbind only has to null them.
    target.bUserphoneLineView = Utils.findRequiredView(source, R.id.b_userphone_line, "field 'bUserphoneLineView'");
    target.bVerifyCodeLineView = Utils.findRequiredView(source, R.id.b_verifycode_line, "field 'bVerifyCodeLineView'");
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws, because target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.verifyCodeEt = null;
    target.sendVerifyCodeTv = null;
    target.bindBtn = null;
    target.bUserphoneLineView = null;
    target.bVerifyCodeLineView = null;

    // Listeners are detached from the stored views so they stop calling into the activity once its
    // fields are null.
    phoneEtView.setOnFocusChangeListener(null);
    ((TextView) phoneEtView).removeTextChangedListener(phoneEtTextWatcher);
    phoneEtTextWatcher = null;
    phoneEtView = null;
    verifyCodeEtView.setOnFocusChangeListener(null);
    ((TextView) verifyCodeEtView).removeTextChangedListener(verifyCodeEtTextWatcher);
    verifyCodeEtTextWatcher = null;
    verifyCodeEtView = null;
    sendVerifyCodeTvView.setOnClickListener(null);
    sendVerifyCodeTvView = null;
    bindBtnView.setOnClickListener(null);
    bindBtnView = null;

    // The parent binding is released last, after this class's own fields.
    super.unbind();
  }
}
