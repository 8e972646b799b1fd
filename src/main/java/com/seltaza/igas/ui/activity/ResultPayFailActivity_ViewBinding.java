/*
 * Binds infoTv and wires the home button to homeClick through a debounced listener. Unbind clears
 * the field, removes the listener and then releases the base binding.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultPayFailActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultPayFailActivity target;

  /**
   * The button is not a field on the activity, so this reference is the only way unbind can reach
   * it to remove the listener.
   */
  private View homeBtnView;

  @UiThread
  public ResultPayFailActivity_ViewBinding(ResultPayFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultPayFailActivity_ViewBinding(final ResultPayFailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.pay_fail_info_tv, "field 'infoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_fail_home_btn, "method 'homeClick'");
    homeBtnView = view;
    // Debouncing drops a rapid second tap, so MainActivity is started only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultPayFailActivity target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTv = null;

    homeBtnView.setOnClickListener(null);
    homeBtnView = null;

    super.unbind();
  }
}
