/*
 * Connects BindMeterActivity's change button to its changeBtn field and to onChangeBtn when the
 * page is built, and undoes both on unbind. The one-argument constructor searches the activity's
 * decor view, while the two-argument one searches any root it is given.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class BindMeterActivity_ViewBinding extends MyBasePage_ViewBinding {
  private BindMeterActivity target;

  /**
   * Keeps the change button so that unbind can still detach its listener after the page's field
   * has been nulled.
   */
  private View view7f090101;

  @UiThread
  public BindMeterActivity_ViewBinding(BindMeterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMeterActivity_ViewBinding(final BindMeterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout lacks change_btn. The quoted text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'onChangeBtn'");
    target.changeBtn = view;
    view7f090101 = view;
    // The debouncing listener ignores further taps until a posted re-enable step has run, so a
    // quick double tap calls onChangeBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeBtn(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindMeterActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeBtn = null;

    view7f090101.setOnClickListener(null);
    view7f090101 = null;

    super.unbind();
  }
}
