/*
 * Connects PayConfirmICActivity's bound fields to views in its layout and routes list item clicks
 * to onItemClick and confirm-button clicks to confirmBuy. The constructor looks up each view by
 * id, which fails if a required view is missing or has another type. unbind undoes all of it: it
 * nulls the fields, removes both listeners and then lets the superclass clear its own bindings. A
 * binding can be cleared once; a second unbind throws.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.ListViewForScrollView;

public class PayConfirmICActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Bound activity; set in the constructor and nulled by unbind, which uses the null to detect a
   * repeated call.
   */
  private PayConfirmICActivity target;

  /**
   * List view kept so unbind can remove its item-click listener.
   */
  private View view2131297136;

  /**
   * Confirm button kept so unbind can remove its click listener.
   */
  private View view2131297139;

  @UiThread
  public PayConfirmICActivity_ViewBinding(PayConfirmICActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayConfirmICActivity_ViewBinding(final PayConfirmICActivity target, View source) {
    // The base page's fields are bound first, before this activity's own views.
    super(target, source);

    this.target = target;

    View view;
    // The same view serves as both the payTypeLv field and the item-click source, so it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.pay_confirm_listview, "field 'payTypeLv' and method 'onItemClick'");
    target.payTypeLv = Utils.castView(view, R.id.pay_confirm_listview, "field 'payTypeLv'", ListViewForScrollView.class);
    view2131297136 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.gasAmountTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_buy_amount_tv, "field 'gasAmountTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_account_balance_tv, "field 'balanceTv'", TextView.class);
    target.feeTotalTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_fee_total_tv, "field 'feeTotalTv'", TextView.class);
    target.deductionTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_deduction_money_tv, "field 'deductionTv'", TextView.class);
    target.shouldPayTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_should_pay_tv, "field 'shouldPayTv'", TextView.class);
    target.ladderPriceTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_ladder_price_tv, "field 'ladderPriceTv'", TextView.class);
    target.higherPriceTv = Utils.findRequiredViewAsType(source, R.id.higher_price_tip_tv, "field 'higherPriceTv'", TextView.class);
    target.feeDetailsLl = Utils.findRequiredViewAsType(source, R.id.pay_confirm_fee_details_ll, "field 'feeDetailsLl'", LinearLayout.class);
    target.ladderPricesLl = Utils.findRequiredViewAsType(source, R.id.pay_confirm_ladder_ll, "field 'ladderPricesLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_confirm_sure_btn, "field 'confirmBtn' and method 'confirmBuy'");
    target.confirmBtn = Utils.castView(view, R.id.pay_confirm_sure_btn, "field 'confirmBtn'", Button.class);
    view2131297139 = view;
    // Debouncing listener, so rapid repeated taps do not reach confirmBuy more than once in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBuy();
      }
    });
    target.deductionTipTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_deduction_remind_tv, "field 'deductionTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PayConfirmICActivity target = this.target;
    // Second calls fail here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTypeLv = null;
    target.gasAmountTv = null;
    target.balanceTv = null;
    target.feeTotalTv = null;
    target.deductionTv = null;
    target.shouldPayTv = null;
    target.ladderPriceTv = null;
    target.higherPriceTv = null;
    target.feeDetailsLl = null;
    target.ladderPricesLl = null;
    target.confirmBtn = null;
    target.deductionTipTv = null;

    ((AdapterView<?>) view2131297136).setOnItemClickListener(null);
    view2131297136 = null;
    // Listeners are removed so the views no longer reference the activity after unbinding.
    view2131297139.setOnClickListener(null);
    view2131297139 = null;

    // Base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
