/*
 * Binds LogoutActivity's logout button to logoutClick through a debounced click listener. It keeps
 * the button reference so unbind() can detach the listener before releasing the base-page
 * bindings.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class LogoutActivity_ViewBinding extends MyBasePage_ViewBinding {
  private LogoutActivity target;

  private View logoutBtnView;

  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // No activity field is assigned; the view is looked up only to attach the listener. The lookup
    // throws if the layout lacks logout_btn.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'logoutClick'");
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any second unbind() call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;

    super.unbind();
  }
}
