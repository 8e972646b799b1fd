/*
 * Fills the two text fields from the window's views and attaches debounced click listeners to the
 * home and meters buttons, which call homeClick and metersClick. The buttons are not stored on the
 * activity, so this class keeps its own references for unbind to detach their listeners. Unbind
 * clears the fields, then the listeners, then the base binding, and throws if it is called twice.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultBindSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultBindSuccessActivity target;

  /**
   * Held only so unbind can remove this button's listener.
   */
  private View homeBtnView;

  private View metersBtnView;

  @UiThread
  public ResultBindSuccessActivity_ViewBinding(ResultBindSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultBindSuccessActivity_ViewBinding(final ResultBindSuccessActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.bind_success_black_tv, "field 'textBlackTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.bind_success_gray_tv, "field 'textGrayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_success_home_btn, "method 'homeClick'");
    homeBtnView = view;
    // Debouncing lets one fast double tap start MainActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_success_meters_btn, "method 'metersClick'");
    metersBtnView = view;
    // The same debouncing applies here, so one fast double tap triggers the meter manager route
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.metersClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultBindSuccessActivity target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBlackTv = null;
    target.textGrayTv = null;

    homeBtnView.setOnClickListener(null);
    homeBtnView = null;
    metersBtnView.setOnClickListener(null);
    metersBtnView = null;

    super.unbind();
  }
}
