/*
 * Binds a ResultWriteSuccessActivity to its layout by storing two text views in the activity's
 * fields and wiring three buttons to its blueBtnClick, viewOrderDetail and viewBuyAmount methods.
 * The constructor must run on the UI thread once the layout is set. Unbind undoes each step once,
 * then hands over to the base binding.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultWriteSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultWriteSuccessActivity target;

  /**
   * These button views are kept only so that unbind can detach their listeners.
   */
  private View blueBtnView;
  private View orderDetailBtnView;
  private View buyAmountBtnView;

  @UiThread
  public ResultWriteSuccessActivity_ViewBinding(ResultWriteSuccessActivity target) {
    // When no root is given, views are looked up under the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultWriteSuccessActivity_ViewBinding(final ResultWriteSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    // Each required lookup throws if the id is absent, so a layout missing any of these buttons
    // fails when binding, not on click.
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    // Debouncing drops a repeat click that arrives in quick succession, so one tap cannot run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "method 'viewOrderDetail'");
    orderDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOrderDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_success_btn_3, "method 'viewBuyAmount'");
    buyAmountBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewBuyAmount();
      }
    });
  }

  @Override
  public void unbind() {
    ResultWriteSuccessActivity target = this.target;
    // Clearing target first makes a second unbind fail loudly instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBlackTv = null;
    target.textGrayTv = null;

    blueBtnView.setOnClickListener(null);
    blueBtnView = null;
    orderDetailBtnView.setOnClickListener(null);
    orderDetailBtnView = null;
    buyAmountBtnView.setOnClickListener(null);
    buyAmountBtnView = null;

    super.unbind();
  }
}
