/*
 * Connects SelectSubMctActivity's pullToRefreshListView field to the select_card_lv view and
 * clears it again on unbind, after which the base binding handles its own views.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectSubMctActivity_ViewBinding extends MyBasePage_ViewBinding {
  private SelectSubMctActivity target;

  @UiThread
  public SelectSubMctActivity_ViewBinding(SelectSubMctActivity target) {
    // The window decor view is the search root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSubMctActivity_ViewBinding(SelectSubMctActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws when binding if the layout lacks this id or the view is not a PullToRefreshListView.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.select_card_lv, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    SelectSubMctActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;

    super.unbind();
  }
}
