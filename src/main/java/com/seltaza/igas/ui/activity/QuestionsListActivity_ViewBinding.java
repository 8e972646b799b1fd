/*
 * Looks up the QR image and the description text in the activity's window and stores them on the
 * activity; unbind nulls both and then hands off to the base class. No listeners are attached, so
 * there are only fields to clear.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class QuestionsListActivity_ViewBinding extends MyBasePage_ViewBinding {
  private QuestionsListActivity target;

  @UiThread
  public QuestionsListActivity_ViewBinding(QuestionsListActivity target) {
    // Searching from the decor view covers every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionsListActivity_ViewBinding(QuestionsListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.qrcodeImg = Utils.findRequiredViewAsType(source, R.id.question_qrcode_img, "field 'qrcodeImg'", ImageView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.question_desc_tv, "field 'descTv'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionsListActivity target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeImg = null;
    target.descTv = null;

    super.unbind();
  }
}
