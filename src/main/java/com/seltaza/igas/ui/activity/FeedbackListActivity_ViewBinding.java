/*
 * Fills FeedbackListActivity's list view and empty-text view from the given root, and nulls both
 * on unbind. Neither view gets a listener here.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class FeedbackListActivity_ViewBinding extends MyBasePage_ViewBinding {
  private FeedbackListActivity target;

  @UiThread
  public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackListActivity_ViewBinding(FeedbackListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.feedback_lv, "field 'listView'", ListView.class);
    // Throws if feedback_empty_tv is missing or is not a TextView.
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.feedback_empty_tv, "field 'emptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackListActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyTv = null;

    super.unbind();
  }
}
