/*
 * Connects IOTChargeActivity's annotated fields and handlers to the views of its layout. The
 * constructor looks up each view by id and stores it in the activity's field. It also attaches a
 * text watcher and two click listeners that call back into the activity, and unbind undoes all of
 * this. The view references kept here let unbind detach those listeners after it has already
 * cleared the activity's own fields.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.FastInputView;

public class IOTChargeActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private IOTChargeActivity target;

  private View gasAmountEtView;
  private TextWatcher gasAmountTextWatcher;
  private View buyGasBtnView;
  private View analyzeTvView;

  @UiThread
  public IOTChargeActivity_ViewBinding(IOTChargeActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IOTChargeActivity_ViewBinding(final IOTChargeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_no_tv, "field 'userNoTv'", TextView.class);
    target.meterNoTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_meter_no_tv, "field 'meterNoTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_name_tv, "field 'userNameTv'", TextView.class);
    target.payApartmentTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_pay_apartment_tv, "field 'payApartmentTv'", TextView.class);
    target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_address_tv, "field 'userAddressTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_account_balance_tv, "field 'balanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_iot_amount_et, "field 'gasAmountEt' and method 'gasAmountChange'");
    target.gasAmountEt = Utils.castView(view, R.id.buy_iot_amount_et, "field 'gasAmountEt'", TextView.class);
    gasAmountEtView = view;
    // Only onTextChanged forwards to the activity, passing the new text and its start, before and
    // count values unchanged, while the other two callbacks do nothing.
    gasAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.gasAmountChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(gasAmountTextWatcher);
    view = Utils.findRequiredView(source, R.id.buy_iot_btn, "field 'buyGasBtn' and method 'buyGasClick'");
    target.buyGasBtn = Utils.castView(view, R.id.buy_iot_btn, "field 'buyGasBtn'", Button.class);
    buyGasBtnView = view;
    // DebouncingOnClickListener suppresses a click that arrives right after one has just been
    // handled, so a quick double tap does not call buyGasClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyGasClick();
      }
    });
    target.fastClickView = Utils.findRequiredViewAsType(source, R.id.buy_iot_fv, "field 'fastClickView'", FastInputView.class);
    view = Utils.findRequiredView(source, R.id.buy_iot_analyze_tv, "field 'analyzeTv' and method 'gasUseClick'");
    target.analyzeTv = Utils.castView(view, R.id.buy_iot_analyze_tv, "field 'analyzeTv'", TextView.class);
    analyzeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gasUseClick();
      }
    });
    target.balanceLl = Utils.findRequiredViewAsType(source, R.id.iot_charge_balance_ll, "field 'balanceLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IOTChargeActivity target = this.target;
    // A second call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoTv = null;
    target.meterNoTv = null;
    target.userNameTv = null;
    target.payApartmentTv = null;
    target.userAddressTv = null;
    target.balanceTv = null;
    target.gasAmountEt = null;
    target.buyGasBtn = null;
    target.fastClickView = null;
    target.analyzeTv = null;
    target.balanceLl = null;

    ((TextView) gasAmountEtView).removeTextChangedListener(gasAmountTextWatcher);
    gasAmountTextWatcher = null;
    gasAmountEtView = null;
    buyGasBtnView.setOnClickListener(null);
    buyGasBtnView = null;
    analyzeTvView.setOnClickListener(null);
    analyzeTvView = null;

    // The base class is unbound last, after this class has cleared its own bindings.
    super.unbind();
  }
}
