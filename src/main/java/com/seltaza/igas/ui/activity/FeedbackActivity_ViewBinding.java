/*
 * Connects FeedbackActivity's content field and submit button from the given root, routes
 * debounced taps to onSubmitClick, and unhooks both on unbind.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class FeedbackActivity_ViewBinding extends MyBasePage_ViewBinding {
  private FeedbackActivity target;

  /**
   * Holds the submit button only so that unbind can remove its listener.
   */
  private View submitBtnView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'contentEt'", EditText.class);
    // Throws if feedback_submit_btn is missing, naming onSubmitClick in the error.
    view = Utils.findRequiredView(source, R.id.feedback_submit_btn, "method 'onSubmitClick'");
    submitBtnView = view;
    // Debouncing drops taps that arrive before the first one has been handled, so a quick double
    // tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    super.unbind();
  }
}
