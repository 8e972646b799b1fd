/*
 * Looks up the three views of a reader row in the given source view and stores them in the
 * holder's fields. unbind clears those fields and this binding's reference, and a second unbind
 * throws.
 */
package com.seltaza.igas.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltaza.igas.R;

public class ReaderWaysAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReaderWaysAdapter.ViewHolder target;

  @UiThread
  public ReaderWaysAdapter$ViewHolder_ViewBinding(ReaderWaysAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // has another type, so the row layout must hold all three ids.
    target.rl = Utils.findRequiredViewAsType(source, R.id.item_reader_rl, "field 'rl'", RelativeLayout.class);
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.reader_icon_img, "field 'iconImg'", ImageView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.reader_cb, "field 'cb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderWaysAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.iconImg = null;
    target.cb = null;
  }
}
