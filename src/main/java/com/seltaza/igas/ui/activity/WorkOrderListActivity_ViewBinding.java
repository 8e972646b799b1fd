/*
 * Binds WorkOrderListActivity's two tab labels, two underline views and pager by id. Each label
 * also gets a debounced click listener that calls dayUseClick or monthClick. unbind clears the
 * fields and removes those two listeners, and a second call throws.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class WorkOrderListActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Set to null by unbind; that null marks the bindings as cleared.
   */
  private WorkOrderListActivity target;

  private View view2131296646;

  private View view2131296648;

  @UiThread
  public WorkOrderListActivity_ViewBinding(WorkOrderListActivity target) {
    // Searches the whole activity window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderListActivity_ViewBinding(final WorkOrderListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The label is both stored in a field and given a click listener, so the raw view is also kept
    // in view2131296646 for unbind.
    view = Utils.findRequiredView(source, R.id.gas_use_day_use_tv, "field 'dayUseTv' and method 'dayUseClick'");
    target.dayUseTv = Utils.castView(view, R.id.gas_use_day_use_tv, "field 'dayUseTv'", TextView.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dayUseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_use_month_tv, "field 'monthUseTv' and method 'monthClick'");
    target.monthUseTv = Utils.castView(view, R.id.gas_use_month_tv, "field 'monthUseTv'", TextView.class);
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthClick(p0);
      }
    });
    // The underline views and the pager are bound as fields only and get no listeners.
    target.montnBgV = Utils.findRequiredView(source, R.id.month_use_bg_view, "field 'montnBgV'");
    target.dayBgV = Utils.findRequiredView(source, R.id.day_use_bg_view, "field 'dayBgV'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.gasViewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WorkOrderListActivity target = this.target;
    // Thrown on a repeated unbind, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayUseTv = null;
    target.monthUseTv = null;
    target.montnBgV = null;
    target.dayBgV = null;
    target.viewPager = null;

    // Removes the click listeners so the labels stop calling into the activity.
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;

    // The base page's bindings are released after this class has cleared its own.
    super.unbind();
  }
}
