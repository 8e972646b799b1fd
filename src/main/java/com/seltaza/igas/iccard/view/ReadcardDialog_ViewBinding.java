/*
 * Connects ReadcardDialog to its layout. It finds the cancel view, message text, retry button and
 * progress image by id, and sends clicks on the cancel view and retry button to cancelClick and
 * retry. The two clicked views are kept so that unbind can remove their listeners as well as null
 * the dialog's fields.
 */
package com.seltaza.igas.iccard.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;

public class ReadcardDialog_ViewBinding implements Unbinder {
  private ReadcardDialog target;

  private View cancelClickView;

  private View retryClickView;

  @UiThread
  public ReadcardDialog_ViewBinding(final ReadcardDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.card_read_cancel_v, "field 'cancelView' and method 'cancelClick'");
    target.cancelView = view;
    cancelClickView = view;
    // The debouncing listener drops taps that arrive while another debounced click is still being
    // handled, so a quick double tap does not call cancelClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelClick();
      }
    });
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.card_read_msg_tv, "field 'msgTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_read_retry_btn, "field 'retyrBtn' and method 'retry'");
    // The button is found as a plain View, which takes the listener, and is then cast, so a view
    // that is not a Button at this id throws here.
    target.retyrBtn = Utils.castView(view, R.id.card_read_retry_btn, "field 'retyrBtn'", Button.class);
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.retry();
      }
    });
    target.progressIv = Utils.findRequiredViewAsType(source, R.id.card_read_retry_progress_iv, "field 'progressIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadcardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelView = null;
    target.msgTv = null;
    target.retyrBtn = null;
    target.progressIv = null;

    // Removing the listeners stops these views from calling into a dialog whose fields are now
    // null.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    retryClickView.setOnClickListener(null);
    retryClickView = null;
  }
}
