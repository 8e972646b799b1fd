/*
 * Finds the pull-to-refresh card list and the warning text in the activity's window and stores
 * them on the activity. Unbind nulls both fields and then the base binding. No listeners are set
 * here.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectIcCardActivity_ViewBinding extends MyBasePage_ViewBinding {
  private SelectIcCardActivity target;

  @UiThread
  public SelectIcCardActivity_ViewBinding(SelectIcCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectIcCardActivity_ViewBinding(SelectIcCardActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup is typed, so a view of another class at this id makes it throw.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.select_card_lv, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.warnTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_warning_tv, "field 'warnTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectIcCardActivity target = this.target;
    // A null target means unbind has already run, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.warnTv = null;

    super.unbind();
  }
}
