/*
 * Binds telTv and makes the same view the click target for telClick through a debounced listener.
 * Unbind clears the field, removes the listener and then the base binding.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ServiceTelActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ServiceTelActivity target;

  private View telTvView;

  @UiThread
  public ServiceTelActivity_ViewBinding(ServiceTelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceTelActivity_ViewBinding(final ServiceTelActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the listener, which is why the quoted text names both.
    view = Utils.findRequiredView(source, R.id.service_tel_tv, "field 'telTv' and method 'telClick'");
    target.telTv = Utils.castView(view, R.id.service_tel_tv, "field 'telTv'", TextView.class);
    telTvView = view;
    // Debouncing stops one fast double tap from opening the dialer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telClick();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceTelActivity target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telTv = null;

    telTvView.setOnClickListener(null);
    telTvView = null;

    super.unbind();
  }
}
