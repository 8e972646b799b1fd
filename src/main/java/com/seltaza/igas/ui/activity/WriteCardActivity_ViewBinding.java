/*
 * Connects WriteCardActivity's views and click handlers to a root view, and releases them again.
 * The constructor looks up each required view by id, assigns it to the activity's fields and
 * attaches debounced listeners that call the activity's handlers. unbind clears those fields and
 * listeners and may run only once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class WriteCardActivity_ViewBinding extends MyBasePage_ViewBinding {
  private WriteCardActivity target;

  private View remindView;

  private View changeBtnView;

  private View writeBtnView;

  @UiThread
  public WriteCardActivity_ViewBinding(WriteCardActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteCardActivity_ViewBinding(final WriteCardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.act_write_card_warning_tv, "field 'warningTv' and method 'onRemindClikc'");
    target.warningTv = Utils.castView(view, R.id.act_write_card_warning_tv, "field 'warningTv'", TextView.class);
    // The view is kept so that unbind can remove its listener.
    remindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindClikc();
      }
    });
    target.archiversTv = Utils.findRequiredViewAsType(source, R.id.act_write_name_tv, "field 'archiversTv'", TextView.class);
    target.cardNoTv = Utils.findRequiredViewAsType(source, R.id.act_write_card_no_tv, "field 'cardNoTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.act_write_buy_amount_tv, "field 'amountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'onChangeBtn'");
    target.changeBtn = view;
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeBtn(p0);
      }
    });
    // The write button only gets a listener; it is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.act_write_card_btn, "method 'onWriteClick'");
    writeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteClick();
      }
    });
  }

  @Override
  public void unbind() {
    WriteCardActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warningTv = null;
    target.archiversTv = null;
    target.cardNoTv = null;
    target.amountTv = null;
    target.changeBtn = null;

    remindView.setOnClickListener(null);
    remindView = null;
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    writeBtnView.setOnClickListener(null);
    writeBtnView = null;

    // The parent's bindings are released after this class's own.
    super.unbind();
  }
}
