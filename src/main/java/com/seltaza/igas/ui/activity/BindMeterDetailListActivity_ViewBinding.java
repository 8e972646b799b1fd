/*
 * Fills BindMeterDetailListActivity's tip text and list view from the given root, and nulls both
 * on unbind. No click is bound here, because the page sets its own item listener.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class BindMeterDetailListActivity_ViewBinding extends MyBasePage_ViewBinding {
  private BindMeterDetailListActivity target;

  @UiThread
  public BindMeterDetailListActivity_ViewBinding(BindMeterDetailListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMeterDetailListActivity_ViewBinding(BindMeterDetailListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tipTv = Utils.findRequiredViewAsType(source, R.id.bind_list_tip_tv, "field 'tipTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.bind_list_lv, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    BindMeterDetailListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTv = null;
    target.listView = null;

    super.unbind();
  }
}
