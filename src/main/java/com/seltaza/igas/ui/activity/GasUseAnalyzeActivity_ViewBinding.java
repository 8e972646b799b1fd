/*
 * Fills GasUseAnalyzeActivity's six text rows, its usage list container and its empty text from
 * the given root, and nulls all eight on unbind. No listeners are bound, so unbind has only fields
 * to clear. The one-argument constructor searches the activity's decor view.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class GasUseAnalyzeActivity_ViewBinding extends MyBasePage_ViewBinding {
  private GasUseAnalyzeActivity target;

  @UiThread
  public GasUseAnalyzeActivity_ViewBinding(GasUseAnalyzeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GasUseAnalyzeActivity_ViewBinding(GasUseAnalyzeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and names the field in
    // the message.
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.gas_use_user_no_tv, "field 'userNoTv'", TextView.class);
    target.meterNoTv = Utils.findRequiredViewAsType(source, R.id.gas_use_meter_no_tv, "field 'meterNoTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.gas_use_user_name_tv, "field 'userNameTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.gas_use_company_tv, "field 'companyTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.gas_use_address_tv, "field 'addressTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.gas_use_balance_tv, "field 'balanceTv'", TextView.class);
    // The container is typed as a LinearLayout, because the page adds inflated rows into it.
    target.useListLl = Utils.findRequiredViewAsType(source, R.id.gas_use_list_ll, "field 'useListLl'", LinearLayout.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.gas_use_empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GasUseAnalyzeActivity target = this.target;
    // target is the bound flag. It is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoTv = null;
    target.meterNoTv = null;
    target.userNameTv = null;
    target.companyTv = null;
    target.addressTv = null;
    target.balanceTv = null;
    target.useListLl = null;
    target.emptyTv = null;

    super.unbind();
  }
}
