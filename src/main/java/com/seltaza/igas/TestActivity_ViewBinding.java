/*
 * Binds TestActivity's resultTipTv field to the result_tip_tv TextView and clears it again on
 * unbind, passing through the base page binding both times.
 */
package com.seltaza.igas;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class TestActivity_ViewBinding extends MyBasePage_ViewBinding {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Without an explicit root view, the window's decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    super(target, source);

    this.target = target;

    target.resultTipTv = Utils.findRequiredViewAsType(source, R.id.result_tip_tv, "field 'resultTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultTipTv = null;

    super.unbind();
  }
}
