/*
 * Binds the PayConfirmIOTActivity layout into the activity's fields through ButterKnife's Utils
 * lookups and wires two listeners: a list row tap forwarded to onItemClick and a debounced button
 * tap forwarded to confirmBuy. The constructor runs after the base binding. Unbind reverses the
 * work in a fixed order: it clears the target's fields, then detaches the listeners, then hands
 * off to the base class. The held target reference also serves as the bound or unbound flag.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.ListViewForScrollView;

public class PayConfirmIOTActivity_ViewBinding extends MyBasePage_ViewBinding {
  private PayConfirmIOTActivity target;

  /**
   * Needed so unbind can detach the item listener, because target.payTypeLv is nulled before that
   * step.
   */
  private View payTypeLvView;

  private View confirmBtnView;

  @UiThread
  public PayConfirmIOTActivity_ViewBinding(PayConfirmIOTActivity target) {
    // The decor view is the root of the whole window, so every view the activity shows can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayConfirmIOTActivity_ViewBinding(final PayConfirmIOTActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.pay_iot_user_no_tv, "field 'userNoTv'", TextView.class);
    target.meterNoTv = Utils.findRequiredViewAsType(source, R.id.pay_iot_meter_no_tv, "field 'meterNoTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.pay_iot_amount_tv, "field 'amountTv'", TextView.class);
    target.prepayTv = Utils.findRequiredViewAsType(source, R.id.pay_iot_prepay_tv, "field 'prepayTv'", TextView.class);
    target.deductionTipTv = Utils.findRequiredViewAsType(source, R.id.pay_iot_deduction_remind_tv, "field 'deductionTipTv'", TextView.class);
    // A missing id makes this lookup throw, and the quoted text names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.pay_iot_listview, "field 'payTypeLv' and method 'onItemClick'");
    target.payTypeLv = Utils.castView(view, R.id.pay_iot_listview, "field 'payTypeLv'", ListViewForScrollView.class);
    payTypeLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.pay_iot_result_tv, "field 'resultTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_iot_sure_btn, "field 'confirmBtn' and method 'confirmBuy'");
    target.confirmBtn = Utils.castView(view, R.id.pay_iot_sure_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    // The debouncing listener drops clicks that arrive right after an accepted one, so a quick
    // double tap calls confirmBuy only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBuy();
      }
    });
  }

  @Override
  public void unbind() {
    PayConfirmIOTActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoTv = null;
    target.meterNoTv = null;
    target.amountTv = null;
    target.prepayTv = null;
    target.deductionTipTv = null;
    target.payTypeLv = null;
    target.resultTv = null;
    target.confirmBtn = null;

    ((AdapterView<?>) payTypeLvView).setOnItemClickListener(null);
    payTypeLvView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    // The base class fields are cleared last, after this class's own.
    super.unbind();
  }
}
