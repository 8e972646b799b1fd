/*
 * Fills NFCOperateDialog's view fields by id from the dialog's view tree, and nulls them again on
 * unbind.
 */
package com.seltaza.igas.iccard.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltaza.igas.R;

public class NFCOperateDialog_ViewBinding implements Unbinder {
  private NFCOperateDialog target;

  @UiThread
  public NFCOperateDialog_ViewBinding(NFCOperateDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout that drops
    // one of these ids fails while the dialog is being constructed.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.scanBtn = Utils.findRequiredViewAsType(source, R.id.scan_btn, "field 'scanBtn'", Button.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.changeBtn = Utils.findRequiredViewAsType(source, R.id.change_to_bt, "field 'changeBtn'", TextView.class);
    target.cancelBtn = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NFCOperateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw the state exception instead of
    // running again.
    this.target = null;

    target.titleTv = null;
    target.scanBtn = null;
    target.tipTv = null;
    target.changeBtn = null;
    target.cancelBtn = null;
  }
}
