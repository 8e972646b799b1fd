/*
 * Connects BuyGasICActivity to its layout: the constructor looks up each view by id, casts it to
 * the field's type and stores it on the activity. The amount input also gets a text watcher that
 * forwards to gasAmountChange. The buy button gets a debouncing click listener that calls
 * buyGasClick. The input view, its watcher and the button view are kept here so unbind can detach
 * them after nulling every activity field; a second unbind throws.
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

public class BuyGasICActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Cleared first in unbind; null means the bindings were already released.
   */
  private BuyGasICActivity target;

  /**
   * Kept with the watcher so that unbind removes the same TextWatcher instance it added.
   */
  private View gasAmountEtView;

  private TextWatcher gasAmountEtTextWatcher;

  private View buyGasBtnView;

  @UiThread
  public BuyGasICActivity_ViewBinding(BuyGasICActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyGasICActivity_ViewBinding(final BuyGasICActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with the described field if the id is missing or the view has
    // another type.
    target.userGasType = Utils.findRequiredViewAsType(source, R.id.buy_gas_gas_type, "field 'userGasType'", TextView.class);
    target.icMeterType = Utils.findRequiredViewAsType(source, R.id.buy_gas_ic_meter_type, "field 'icMeterType'", TextView.class);
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_user_no_tv, "field 'userNoTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_balance_tv, "field 'balanceTv'", TextView.class);
    target.balanceLl = Utils.findRequiredViewAsType(source, R.id.buy_gas_balance_ll, "field 'balanceLl'", LinearLayout.class);
    target.insuranceEndDateLl = Utils.findRequiredViewAsType(source, R.id.insurance_enddate_ll, "field 'insuranceEndDateLl'", LinearLayout.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_user_name_tv, "field 'userNameTv'", TextView.class);
    target.userCardNoTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_user_card_no_tv, "field 'userCardNoTv'", TextView.class);
    target.insuranceEndDateTv = Utils.findRequiredViewAsType(source, R.id.insurance_enddate_tv, "field 'insuranceEndDateTv'", TextView.class);
    target.payApartmentTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_pay_apartment_tv, "field 'payApartmentTv'", TextView.class);
    target.maxGasAmountTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_max_gas_amount_tv, "field 'maxGasAmountTv'", TextView.class);
    target.meterRemainAmountLl = Utils.findRequiredViewAsType(source, R.id.metermess_ll, "field 'meterRemainAmountLl'", LinearLayout.class);
    target.meterRemainAmountTv = Utils.findRequiredViewAsType(source, R.id.metermess_tv, "field 'meterRemainAmountTv'", TextView.class);
    target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_user_address_tv, "field 'userAddressTv'", TextView.class);
    // The amount input is looked up and cast in two steps because the raw view is also kept for
    // the watcher.
    view = Utils.findRequiredView(source, R.id.buy_gas_amount_et, "field 'gasAmountEt' and method 'gasAmountChange'");
    // Cast to TextView, matching the activity field's declared type.
    target.gasAmountEt = Utils.castView(view, R.id.buy_gas_amount_et, "field 'gasAmountEt'", TextView.class);
    gasAmountEtView = view;
    gasAmountEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged reaches the activity; the before and after callbacks stay empty.
        target.gasAmountChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(gasAmountEtTextWatcher);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_des_tv, "field 'desTv'", TextView.class);
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.buy_gas_input_unit_tv, "field 'unitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_gas_btn, "field 'buyGasBtn' and method 'buyGasClick'");
    target.buyGasBtn = Utils.castView(view, R.id.buy_gas_btn, "field 'buyGasBtn'", Button.class);
    buyGasBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks; buyGasClick takes no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyGasClick();
      }
    });
    // The quick-amount view gets no listener here; the activity sets its callback in initView.
    target.fastClickView = Utils.findRequiredViewAsType(source, R.id.buy_gas_fv, "field 'fastClickView'", FastInputView.class);
  }

  @Override
  public void unbind() {
    BuyGasICActivity target = this.target;
    // The check relies on target being nulled just below, so only the first call succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userGasType = null;
    target.icMeterType = null;
    target.userNoTv = null;
    target.balanceTv = null;
    target.balanceLl = null;
    target.insuranceEndDateLl = null;
    target.userNameTv = null;
    target.userCardNoTv = null;
    target.insuranceEndDateTv = null;
    target.payApartmentTv = null;
    target.maxGasAmountTv = null;
    target.meterRemainAmountLl = null;
    target.meterRemainAmountTv = null;
    target.userAddressTv = null;
    target.gasAmountEt = null;
    target.desTv = null;
    target.unitTv = null;
    target.buyGasBtn = null;
    target.fastClickView = null;

    ((TextView) gasAmountEtView).removeTextChangedListener(gasAmountEtTextWatcher);
    gasAmountEtTextWatcher = null;
    gasAmountEtView = null;
    buyGasBtnView.setOnClickListener(null);
    buyGasBtnView = null;

    // The parent binding is released after this class's own state.
    super.unbind();
  }
}
