/*
 * Binds SignatureActivity's signature EditText and length TextView, and forwards each completed
 * text change in the EditText to onSignTextChange. The view and its TextWatcher are kept so unbind
 * can remove exactly that watcher before clearing the fields and calling the base unbind.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class SignatureActivity_ViewBinding extends MyBasePage_ViewBinding {
  private SignatureActivity target;

  private View signatureEtView;
  /**
   * Held so the same instance can be removed later, since removeTextChangedListener needs the
   * original object.
   */
  private TextWatcher signatureEtTextWatcher;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so a missing id fails for both.
    view = Utils.findRequiredView(source, R.id.u_signature_et, "field 'signatureEt' and method 'onSignTextChange'");
    target.signatureEt = Utils.castView(view, R.id.u_signature_et, "field 'signatureEt'", EditText.class);
    signatureEtView = view;
    // Only afterTextChanged forwards anything. The other two callbacks are empty.
    signatureEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onSignTextChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(signatureEtTextWatcher);
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.edit_length_tip_tv, "field 'lengthTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    // Throws if the bindings were already cleared, so the watcher is never removed twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signatureEt = null;
    target.lengthTv = null;

    ((TextView) signatureEtView).removeTextChangedListener(signatureEtTextWatcher);
    signatureEtTextWatcher = null;
    signatureEtView = null;

    super.unbind();
  }
}
