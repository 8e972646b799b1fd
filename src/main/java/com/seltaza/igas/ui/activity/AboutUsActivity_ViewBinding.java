/*
 * ButterKnife binding for AboutUsActivity: the constructor looks up the five views by id and
 * assigns them to the activity's fields, and unbind clears them before the base binding's own
 * unbind runs.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class AboutUsActivity_ViewBinding extends MyBasePage_ViewBinding {
  private AboutUsActivity target;

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
    // The base class binds the base page's own views first.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when a view is missing or of another type; the quoted name
    // appears in that error.
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.about_logo_img, "field 'logoImg'", ImageView.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.about_app_name_tv, "field 'appNameTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version_tv, "field 'versionTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.about_company_tv, "field 'companyTv'", TextView.class);
    target.telTv = Utils.findRequiredViewAsType(source, R.id.about_tel_tv, "field 'telTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutUsActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImg = null;
    target.appNameTv = null;
    target.versionTv = null;
    target.companyTv = null;
    target.telTv = null;

    // The base binding's views are cleared last, after this class's fields.
    super.unbind();
  }
}
