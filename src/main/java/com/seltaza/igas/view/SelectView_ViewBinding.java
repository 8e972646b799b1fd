/*
 * Wires a SelectView to its layout. The constructor finds three EditText fields and a GridView by
 * id and assigns them to the target. It then attaches debounced click listeners to three other
 * views, and these forward clicks to the target's handlers. Those views are kept in fields so that
 * unbind can detach the listeners and clear every reference. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.seltaza.igas.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;

public class SelectView_ViewBinding implements Unbinder {
  private SelectView target;

  private View view7f0902e9;

  private View view7f090462;

  private View view7f0903e8;

  @UiThread
  public SelectView_ViewBinding(SelectView target) {
    // The SelectView itself is the root that ids are searched under.
    this(target, target);
  }

  @UiThread
  public SelectView_ViewBinding(final SelectView target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised if the id is missing or has the
    // wrong type.
    target.userNoEt = Utils.findRequiredViewAsType(source, R.id.userno_et, "field 'userNoEt'", EditText.class);
    target.userNameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'userNameEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.typeGv = Utils.findRequiredViewAsType(source, R.id.option_business_type_gv, "field 'typeGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.meter_select, "method 'emptyClick'");
    view7f0902e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // emptyClick takes no argument, unlike the two button handlers, which receive the clicked
        // view.
        target.emptyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'onSearchClick'");
    view7f090462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_btn, "method 'onResetClick'");
    view7f0903e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectView target = this.target;
    // this.target being null means unbind already ran, so it doubles as the once-only guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoEt = null;
    target.userNameEt = null;
    target.addressEt = null;
    target.typeGv = null;

    // Listeners are detached before the views are dropped, so a held view no longer calls back
    // into the target.
    view7f0902e9.setOnClickListener(null);
    view7f0902e9 = null;
    view7f090462.setOnClickListener(null);
    view7f090462 = null;
    view7f0903e8.setOnClickListener(null);
    view7f0903e8 = null;
  }
}
