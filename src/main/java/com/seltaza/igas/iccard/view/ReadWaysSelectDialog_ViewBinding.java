/*
 * Fills ReadWaysSelectDialog's two check boxes, two row layouts, OK button and cancel view by id,
 * and nulls them again on unbind.
 */
package com.seltaza.igas.iccard.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltaza.igas.R;

public class ReadWaysSelectDialog_ViewBinding implements Unbinder {
  private ReadWaysSelectDialog target;

  @UiThread
  public ReadWaysSelectDialog_ViewBinding(ReadWaysSelectDialog target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, before the
    // dialog's constructor can attach its listeners.
    target.btRb = Utils.findRequiredViewAsType(source, R.id.bluetooth_rb, "field 'btRb'", CheckBox.class);
    target.nfcRb = Utils.findRequiredViewAsType(source, R.id.nfc_rb, "field 'nfcRb'", CheckBox.class);
    target.btRl = Utils.findRequiredViewAsType(source, R.id.bt_way_rl, "field 'btRl'", RelativeLayout.class);
    target.nfcRl = Utils.findRequiredViewAsType(source, R.id.nfc_way_rl, "field 'nfcRl'", RelativeLayout.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadWaysSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that a repeated unbind throws the state exception
    // rather than running twice.
    this.target = null;

    target.btRb = null;
    target.nfcRb = null;
    target.btRl = null;
    target.nfcRl = null;
    target.okBtn = null;
    target.cancelBtn = null;
  }
}
