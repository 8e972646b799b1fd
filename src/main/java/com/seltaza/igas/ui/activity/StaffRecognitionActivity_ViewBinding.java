/*
 * Wires StaffRecognitionActivity's views. The constructor looks up each required view in the
 * source (the window's decor view by default), casts it into the activity's fields, and puts a
 * debouncing click listener on the recognise button that calls onAbstractClick. unbind clears
 * those fields and the listener, then lets the base binding unbind; a second call throws
 * IllegalStateException.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.CircleHeaderImageView;

public class StaffRecognitionActivity_ViewBinding extends MyBasePage_ViewBinding {
  private StaffRecognitionActivity target;

  /**
   * Holds the recognise button so that unbind can remove its click listener.
   */
  private View view2131297232;

  @UiThread
  public StaffRecognitionActivity_ViewBinding(StaffRecognitionActivity target) {
    // The window's decor view is used as the root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StaffRecognitionActivity_ViewBinding(final StaffRecognitionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has another type; the quoted text
    // names the field in that error.
    target.qrcodeRl = Utils.findRequiredViewAsType(source, R.id.official_qrcode_rl, "field 'qrcodeRl'", RelativeLayout.class);
    target.staffInfoRl = Utils.findRequiredViewAsType(source, R.id.staff_info_rl, "field 'staffInfoRl'", RelativeLayout.class);
    target.headViewImg = Utils.findRequiredViewAsType(source, R.id.staff_headview_img, "field 'headViewImg'", CircleHeaderImageView.class);
    target.noTv = Utils.findRequiredViewAsType(source, R.id.no_value_tv, "field 'noTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_value_tv, "field 'nameTv'", TextView.class);
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_value_tv, "field 'genderTv'", TextView.class);
    target.partTv = Utils.findRequiredViewAsType(source, R.id.part_value_tv, "field 'partTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recognise_btn, "method 'onAbstractClick'");
    view2131297232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbstractClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StaffRecognitionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.qrcodeRl = null;
    target.staffInfoRl = null;
    target.headViewImg = null;
    target.noTv = null;
    target.nameTv = null;
    target.genderTv = null;
    target.partTv = null;

    view2131297232.setOnClickListener(null);
    view2131297232 = null;

    super.unbind();
  }
}
