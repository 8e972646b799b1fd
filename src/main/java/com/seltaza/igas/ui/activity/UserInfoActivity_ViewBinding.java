/*
 * Binds UserInfoActivity's head image and four text rows into its fields and forwards clicks on
 * the signature row to onSignatureClick, on top of the base page binding; unbind clears the fields
 * and the listener again.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class UserInfoActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Non-null until unbind, which uses its null value to detect a second call.
   */
  private UserInfoActivity target;

  private View signatureRlView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.headImg = Utils.findRequiredViewAsType(source, R.id.user_head_img, "field 'headImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'nameTv'", TextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.user_gender_tv, "field 'genderTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.user_phone_tv, "field 'phoneTv'", TextView.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.user_signature_value_tv, "field 'signatureTv'", TextView.class);
    // The row is needed only for its click, so it is kept in signatureRlView for unbinding and not
    // in any activity field.
    view = Utils.findRequiredView(source, R.id.user_signature_rl, "method 'onSignatureClick'");
    signatureRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // Calling unbind twice throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.nameTv = null;
    target.genderTv = null;
    target.phoneTv = null;
    target.signatureTv = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    signatureRlView.setOnClickListener(null);
    signatureRlView = null;

    super.unbind();
  }
}
