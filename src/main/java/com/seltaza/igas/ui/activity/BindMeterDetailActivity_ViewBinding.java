/*
 * Connects BindMeterDetailActivity's six detail text views and its bind button when the page is
 * built, and clears them on unbind. Each field is looked up by id under the given root. The
 * button's debounced click calls bindClick, so a quick double tap reaches it once rather than
 * twice.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class BindMeterDetailActivity_ViewBinding extends MyBasePage_ViewBinding {
  private BindMeterDetailActivity target;

  /**
   * Held only so that unbind can remove the button's listener, since the page has no field for the
   * button.
   */
  private View bindBtnView;

  @UiThread
  public BindMeterDetailActivity_ViewBinding(BindMeterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMeterDetailActivity_ViewBinding(final BindMeterDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not a TextView. The quoted text names
    // the field in that message.
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_user_no_tv, "field 'userNoTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_type_tv, "field 'typeTv'", TextView.class);
    target.meterNoTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_meter_no_tv, "field 'meterNoTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_name_tv, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_address_tv, "field 'addressTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_company_tv, "field 'companyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_detail_bind_btn, "method 'bindClick'");
    bindBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindMeterDetailActivity target = this.target;
    // target doubles as the bound flag. It is null once unbind has run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoTv = null;
    target.typeTv = null;
    target.meterNoTv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.companyTv = null;

    // The listener refers to the page, so it is detached here along with the cleared fields.
    bindBtnView.setOnClickListener(null);
    bindBtnView = null;

    super.unbind();
  }
}
