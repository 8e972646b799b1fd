/*
 * Binds the two text views of a merchant row holder by finding them in the row view, and unbind
 * clears them.
 */
package com.seltaza.igas.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltaza.igas.R;

public class SubMctListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubMctListAdapter.ViewHolder target;

  @UiThread
  public SubMctListAdapter$ViewHolder_ViewBinding(SubMctListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView; the quoted text names the field in
    // that error.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_mct_name_tv, "field 'nameTv'", TextView.class);
    target.addrTv = Utils.findRequiredViewAsType(source, R.id.item_mct_addr_tv, "field 'addrTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubMctListAdapter.ViewHolder target = this.target;
    // Unbind works only once, because target is set to null before a second call could reach it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.addrTv = null;
  }
}
